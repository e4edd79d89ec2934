package com.brabetia.tripfrog.imageserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

/**
 * Stand-in for the share-image server behind NetworkApi.getImage (AppConstants' base URL names a
 * placeholder host). It answers POST / with a PNG drawn from the request JSON: the "text" on the
 * first row, then one row per "top" entry with its code, its percentage and a bar as long as the
 * percentage. It listens on 127.0.0.1 only. Start it with ImageServer.start(port) or its main, and
 * point the app at it with -Dtripfrog.imageUrl=http://127.0.0.1:PORT/
 */
public final class ImageServer {
    public static final int WIDTH = 400;
    public static final int ROW = 30;
    public static final int BAR_X = 100;
    public static final int BAR_WIDTH = 300;
    public static final int BAR_RGB = 0x2E7D32;

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", ImageServer::handle);
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod()) || !"/".equals(exchange.getRequestURI().getPath())) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        JsonObject request;
        try (Reader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            request = new JsonParser().parse(reader).getAsJsonObject();
        }
        byte[] png = draw(request);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.length);
        try (OutputStream body = exchange.getResponseBody()) {
            body.write(png);
        }
    }

    static byte[] draw(JsonObject request) throws IOException {
        JsonArray top = request.has("top") ? request.getAsJsonArray("top") : new JsonArray();
        BufferedImage image = new BufferedImage(WIDTH, ROW * (top.size() + 1), BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.WHITE);
        graphics.fillRect(0, 0, image.getWidth(), image.getHeight());
        graphics.setColor(Color.BLACK);
        graphics.drawString(request.has("text") ? request.get("text").getAsString() : "", 8, 20);
        for (int i = 0; i < top.size(); i++) {
            JsonObject entry = top.get(i).getAsJsonObject();
            String percentage = entry.get("percentage").getAsString();
            float value = Math.max(0f, Math.min(100f, Float.parseFloat(percentage.replace("%", "").trim())));
            int y = ROW * (i + 1);
            graphics.setColor(Color.BLACK);
            graphics.drawString(entry.get("code").getAsString() + " " + percentage, 8, y + 20);
            graphics.setColor(new Color(BAR_RGB));
            graphics.fillRect(BAR_X, y + 5, Math.round(value * BAR_WIDTH / 100f), ROW - 10);
        }
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Image server on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }
}
