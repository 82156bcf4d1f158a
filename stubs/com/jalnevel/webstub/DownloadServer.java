/*
 * Stand-in for the maker's web server. It answers /invoice/weixin/download?softtype=N&filename=F
 * with the file F from the folder it is given: the update list appks.txt and the APKs (softtype 1),
 * the interface list list.txt and the interface SQL files (softtype 2).
 * Run: java -cp target/classes com.jalnevel.webstub.DownloadServer <port> <folder>
 */
package com.jalnevel.webstub;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;

public class DownloadServer {

    public static HttpServer start(int port, final File folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/invoice/weixin/download", exchange -> {
            String name = "";
            String query = exchange.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                if (pair.startsWith("filename=")) {
                    name = URLDecoder.decode(pair.substring(9), "UTF-8");
                }
            }
            File file = new File(folder, new File(name).getName());
            byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
            exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("serving " + args[1] + " on 127.0.0.1:" + args[0]);
    }
}
