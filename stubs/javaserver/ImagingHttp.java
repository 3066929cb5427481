/*
 * Stand-in for the archive's HTTP product server (the "aioURL" the client gives Aladin and
 * VOSpec): answers <aioURL>obsno=N&protocol=HTTP&name=P&level=Custom with the FITS bytes of
 * product P (csli, swaa, lsan, psp) of observation N, made by javaserver.ImagingFits.
 * Listens on 127.0.0.1, port -Dida.aioPort (default: any free port); the stand-in's other pages
 * (javaserver.Menus) are served by the same server.
 */
package javaserver;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Hashtable;
import java.util.StringTokenizer;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class ImagingHttp implements HttpHandler {

  public static final String PATH = "/aio/jsp/product.jsp";

  static HttpServer server;

  /** Serves the handler at the path on the stand-in's one HTTP server, started on first use; returns its address. */
  static synchronized String serve(String path, HttpHandler handler) throws IOException {
    if (server == null) {
      server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("ida.aioPort", 0).intValue()), 10);
      server.start();
    }
    server.createContext(path, handler);
    return "http://127.0.0.1:" + server.getAddress().getPort() + path;
  }

  /** Starts the product server; returns the aioURL (ending in "?"). */
  public static String start() throws IOException {
    return serve(PATH, new ImagingHttp()) + "?";
  }

  /** The decoded parameters of the request's query string. */
  static Hashtable query(HttpExchange exchange) throws IOException {
    Hashtable query = new Hashtable();
    String q = exchange.getRequestURI().getRawQuery();
    for (StringTokenizer t = new StringTokenizer(q == null ? "" : q, "&"); t.hasMoreTokens();) {
      String pair = t.nextToken();
      int eq = pair.indexOf('=');
      if (eq > 0)
        query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
    }
    return query;
  }

  public void handle(HttpExchange exchange) throws IOException {
    Hashtable query = query(exchange);
    byte[] body;
    int status = 200;
    String type = "application/fits";
    try {
      String obsno = (String) query.get("obsno");
      String name = (String) query.get("name");
      if (obsno == null || name == null) throw new IOException("obsno and name are needed");
      body = Imaging.observation(obsno).voFile(name);
      exchange.getResponseHeaders().set("Content-Disposition", "attachment; filename=" + obsno + "_" + name.replace('/', '_') + ".fits");
    } catch (Exception e) {
      status = 404;
      type = "text/plain";
      body = (e.getMessage() + "\n").getBytes("UTF-8");
    }
    exchange.getResponseHeaders().set("Content-Type", type);
    exchange.sendResponseHeaders(status, body.length);
    OutputStream out = exchange.getResponseBody();
    out.write(body);
    out.close();
  }
}
