// Stand-in for the app's backend (AppData.domainl), which can't be had here: a small HTTP server on
// 127.0.0.1 that keeps its accounts in memory and answers the GET paths the app builds.
// Start it alone with: java stubs/Backend.java PORT [STARTING_POINTS]
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Backend {
    static class Account {
        int uid, referrals, point;
        String email, paypal, code, usedCode;
        List<String> offers = new ArrayList<>(), rewards = new ArrayList<>();
    }

    final List<Account> accounts = new ArrayList<>();
    final int startPoints;
    final HttpServer server;

    public Backend(int port, int startPoints) throws IOException {
        this.startPoints = startPoints;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        Backend backend = new Backend(Integer.parseInt(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("Backend stand-in on http://127.0.0.1:" + backend.port());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    synchronized void handle(HttpExchange exchange) throws IOException {
        String[] p = exchange.getRequestURI().getRawPath().split("/", -1);
        for (int i = 0; i < p.length; i++) p[i] = URLDecoder.decode(p[i].replace("+", "%2B"), "UTF-8");
        String path = String.join("/", p), type = "application/json", body;
        try {
            if (path.startsWith("/api/login/") && p.length == 5) body = login(p[3]);
            else if (path.startsWith("/api/settings/") && p.length == 4) body = settings(find(p[3]));
            else if (path.startsWith("/api/update/") && p.length == 6) body = update(find(p[3]), p[4], p[5]);
            else if (path.startsWith("/api/reward/") && p.length == 7) body = reward(find(p[3]), p[4], Integer.parseInt(p[5]), p[6]);
            else {
                type = "text/html";
                if (path.startsWith("/mobile/history/offers/") && p.length == 5) body = page("Offers History", find(p[4]).offers);
                else if (path.startsWith("/mobile/history/rewards/") && p.length == 5) body = page("Rewards History", find(p[4]).rewards);
                else if (path.equals("/mobile/term_and_privacy")) body = page("Terms and privacy", Arrays.asList("Points have no cash value until they are redeemed."));
                else if (path.equals("/mobile/faq")) body = page("FAQ", Arrays.asList("Redeem your points for PayPal cash or gift cards; share your invitation code."));
                else {
                    send(exchange, 404, type, page("Not found", Arrays.asList(path)));
                    return;
                }
            }
        } catch (IllegalArgumentException e) {
            body = fail(e.getMessage());
        }
        send(exchange, 200, type, body);
    }

    void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    Account find(String uid) {
        for (Account account : accounts) if (String.valueOf(account.uid).equals(uid)) return account;
        throw new IllegalArgumentException("Unknown user " + uid);
    }

    String login(String email) {
        for (Account account : accounts) if (email.equals(account.email)) return "{\"status\":1,\"uid\":" + account.uid + "}";
        Account account = new Account();
        account.uid = accounts.size() + 1;
        account.email = email;
        account.code = "MMO" + (1000 + account.uid);
        account.point = startPoints;
        account.offers.add("Starting points: " + startPoints);
        accounts.add(account);
        return "{\"status\":1,\"uid\":" + account.uid + "}";
    }

    String settings(Account account) {
        return "{\"status\":1,\"email\":" + quote(account.email) + ",\"invation_code\":" + quote(account.code)
                + ",\"referrals\":\"" + account.referrals + "\",\"paypal\":" + quote(account.paypal) + ",\"point\":" + account.point + "}";
    }

    String update(Account account, String type, String value) {
        if (type.equals("email")) account.email = value;
        else if (type.equals("paypal")) account.paypal = value;
        else if (!type.equals("invitation")) return fail("Unknown update type " + type);
        else if (account.usedCode != null) return fail("You have already entered an invitation code");
        else if (value.equals(account.code)) return fail("You can't enter your own invitation code");
        else {
            Account inviter = null;
            for (Account other : accounts) if (value.equals(other.code)) inviter = other;
            if (inviter == null) return fail("Unknown invitation code " + value);
            inviter.referrals++;
            account.usedCode = value;
        }
        return "{\"status\":1,\"data\":" + quote(type + " updated") + "}";
    }

    String reward(Account account, String type, int points, String to) {
        if (account.point < points) return fail("You have " + account.point + " points, " + points + " are needed");
        account.point -= points;
        String line = type + " reward of " + points + " points to " + to;
        account.rewards.add(line);
        return "{\"status\":1,\"data\":" + quote(line + " is on its way") + "}";
    }

    static String fail(String why) {
        return "{\"status\":0,\"data\":" + quote(why) + "}";
    }

    static String quote(String s) {
        if (s == null) return "null";
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) b.append(c == '"' || c == '\\' ? "\\" + c : c < ' ' ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        return b.append('"').toString();
    }

    static String page(String title, List<String> lines) {
        StringBuilder b = new StringBuilder();
        for (String line : lines) b.append("<p>").append(line.replace("&", "&amp;").replace("<", "&lt;")).append("</p>");
        return "<html><body><h3>" + title + "</h3>" + b + "</body></html>";
    }
}
