/*
 * Stand-in for the game's score server, which can't be had here. It keeps in memory the scores
 * that ScoreSubmitScreen sends to /backend/submitscore.asp and answers the global scorecard,
 * /backend/globalhighscore1.asp, from them in the form ScoreCardCanvas parses: a first line
 * "your rank is N" when the asking player has a score, then the best ten as name-score, each line
 * ending in "~~".
 * The MIDlet reaches it as its HTTP proxy (http.proxyHost and http.proxyPort), so a request line
 * carries the whole URL, its query values percent-encoded; a request line that is not
 * "METHOD target HTTP/x" gets 400.
 * Run: java -cp target/classes scoreserver.ScoreServer [port]   (port 8080 when none is given)
 */
package scoreserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ScoreServer implements Runnable {

    private final ServerSocket socket;
    /** Each score as {game, name, email, country, score}, best first, equal scores in arrival order. */
    private final List<String[]> scores = new ArrayList<String[]>();

    public ScoreServer(int port) throws IOException {
        socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
    }

    public static void main(String[] args) throws IOException {
        ScoreServer server = new ScoreServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("score server stand-in on 127.0.0.1:" + server.getPort());
        server.run();
    }

    public int getPort() {
        return socket.getLocalPort();
    }

    public void close() throws IOException {
        socket.close();
    }

    public void run() {
        while (!socket.isClosed()) {
            try (Socket client = socket.accept()) {
                serve(client);
            } catch (IOException e) {
                if (!socket.isClosed()) {
                    System.out.println(e);
                }
            }
        }
    }

    private void serve(Socket client) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), "ISO-8859-1"));
        String request = in.readLine();
        for (String header = in.readLine(); header != null && header.length() > 0; header = in.readLine()) {
        }
        String[] parts = request.split(" ", -1);
        String target = parts.length == 3 && parts[2].startsWith("HTTP/") ? parts[1] : "";
        int mark = target.indexOf('?');
        String path = mark < 0 ? target : target.substring(0, mark);
        Map<String, String> query = new HashMap<String, String>();
        for (String pair : (mark < 0 ? "" : target.substring(mark + 1)).split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                query.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        String status = "200 OK";
        String body;
        if (target.length() == 0) {
            status = "400 Bad Request";
            body = "BAD REQUEST LINE";
        } else if (path.endsWith("/backend/submitscore.asp")) {
            try {
                body = submit(query);
            } catch (NumberFormatException e) {
                status = "400 Bad Request";
                body = "NO SCORE GIVEN";
            }
        } else if (path.endsWith("/backend/globalhighscore1.asp")) {
            body = scorecard(query);
        } else {
            status = "404 Not Found";
            body = "NOT FOUND";
        }
        byte[] bytes = body.getBytes("ISO-8859-1");
        OutputStream out = client.getOutputStream();
        out.write(("HTTP/1.0 " + status + "\r\nContent-Type: text/plain\r\nContent-Length: " + bytes.length
                + "\r\nConnection: close\r\n\r\n").getBytes("ISO-8859-1"));
        out.write(bytes);
        out.flush();
    }

    private synchronized String submit(Map<String, String> query) {
        int score = Integer.parseInt(query.get("score"));
        String[] entry = {query.get("game"), query.get("name"), query.get("email"), query.get("country"), String.valueOf(score)};
        int at = 0;
        while (at < scores.size() && Integer.parseInt(scores.get(at)[4]) >= score) {
            at++;
        }
        scores.add(at, entry);
        return "THANK YOU " + entry[1] + ". YOUR SCORE " + score + " FROM " + entry[3] + " IS IN. " + rankLine(query).toUpperCase();
    }

    private synchronized String scorecard(Map<String, String> query) {
        String rank = rankLine(query);
        StringBuilder body = new StringBuilder(rank == null ? "" : rank + "~~");
        int listed = 0;
        for (String[] entry : scores) {
            if (listed < 10 && entry[0].equals(query.get("game"))) {
                body.append(entry[1]).append('-').append(entry[4]).append("~~");
                listed++;
            }
        }
        return body.toString();
    }

    /** The rank of the asking player's best score in this game, or null while they have none. */
    private String rankLine(Map<String, String> query) {
        int rank = 0;
        for (String[] entry : scores) {
            if (entry[0].equals(query.get("game"))) {
                rank++;
                if (entry[1].equals(query.get("name")) && entry[2].equals(query.get("email"))) {
                    return "your rank is " + rank;
                }
            }
        }
        return null;
    }
}
