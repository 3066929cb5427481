/*
 * Stand-in for the archive's Java server (the host that model.server.ServerRequest talks to).
 * Listens on 127.0.0.1, ports -Dida.port (5433) and -Dida.backupPort (5443); one request per
 * connection: a serialized Vector [name, params...] in one ZIP entry named with its byte length,
 * the reply the same way, then the client's int 14159 is read and ignored. Errors travel back
 * as model.server.ServerException inside the reply; a reply is never empty.
 * readObjectPool, readObject, getProperty, logAccess and cancelRequest are answered here; any
 * other request is dispatched by name to the handler classes listed in HANDLERS (each with a
 * public no-arg constructor and methods "public Vector <request>(Vector request)").
 */
package javaserver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import model.fields.Field;
import model.server.ServerException;

public class JavaServer {

  /** Handler classes, loaded in this order; absent ones are skipped. */
  public static String[] HANDLERS = {
    "javaserver.Setup",
    "javaserver.Views",
    "javaserver.Users",
    "javaserver.Queries",
    "javaserver.QueryPanels",
    "javaserver.Imaging",
    "javaserver.Details",
    "javaserver.Menus",
    "javaserver.Results",
    "javaserver.Requests",
  };

  /** Configuration objects by name (readObjectPool, readObject). */
  public static Hashtable objects = new Hashtable();
  /** String properties by name (getProperty, logAccess). */
  public static Hashtable properties = new Hashtable();

  /** Request name -> handler object owning a method of that name. */
  static Hashtable handlers = new Hashtable();
  /** Client port (as the client names it in cancelRequest) -> thread serving it. */
  static Hashtable running = new Hashtable();

  static final int TRAILER = 14159;

  public static void main(String[] args) throws Exception {
    int port = Integer.getInteger("ida.port", 5433).intValue();
    int backup = Integer.getInteger("ida.backupPort", 5443).intValue();
    start(port);
    start(backup);
    System.out.println("javaserver.JavaServer listening on 127.0.0.1:" + port + " and " + backup);
  }

  /** Loads the handlers (once) and serves the given port from a daemon thread; returns the bound port. */
  public static synchronized int start(int port) throws IOException {
    if (handlers.isEmpty()) loadHandlers();
    final ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
    Thread t = new Thread("JavaServer " + server.getLocalPort()) {
      public void run() {
        while (true) {
          try {
            final Socket s = server.accept();
            new Thread("JavaServer request " + s.getPort()) {
              public void run() { serve(s); }
            }.start();
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
      }
    };
    t.setDaemon(true);
    t.start();
    return server.getLocalPort();
  }

  static void loadHandlers() {
    for (int i = 0; i < HANDLERS.length; i++) {
      Object h;
      try {
        h = Class.forName(HANDLERS[i]).getConstructor().newInstance();
      } catch (ClassNotFoundException e) {
        continue;
      } catch (Exception e) {
        throw new RuntimeException("Handler " + HANDLERS[i] + " failed", e);
      }
      Method[] m = h.getClass().getMethods();
      for (int j = 0; j < m.length; j++) {
        Class[] p = m[j].getParameterTypes();
        if (m[j].getReturnType() == Vector.class && p.length == 1 && p[0] == Vector.class)
          handlers.put(m[j].getName(), h);
      }
    }
  }

  /** Reads one request from the socket, answers it and waits for the client's trailer. */
  static void serve(Socket s) {
    String id = String.valueOf(s.getPort());
    running.put(id, Thread.currentThread());
    try {
      InputStream in = s.getInputStream();
      ZipInputStream zin = new ZipInputStream(in);
      ZipEntry entry = zin.getNextEntry();
      if (entry == null) return; // the client opened the connection and sent nothing (a cancelled query)
      byte[] data = new byte[Integer.parseInt(entry.getName())];
      for (int n = 0, r; n < data.length; n += r)
        if ((r = zin.read(data, n, data.length - n)) < 0) throw new IOException("Short request");
      Vector request = (Vector) new ObjectInputStream(new ByteArrayInputStream(data)).readObject();

      byte[] reply = serialize(answer(request));
      ByteArrayOutputStream zipped = new ByteArrayOutputStream();
      ZipOutputStream zos = new ZipOutputStream(zipped);
      zos.setMethod(ZipOutputStream.DEFLATED);
      ZipEntry replyEntry = new ZipEntry(String.valueOf(reply.length));
      if ("getBandWidth".equals(request.firstElement())) {
        // sent as it is: the client times the reading of stored replies to estimate its bandwidth
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update(reply);
        replyEntry.setMethod(ZipEntry.STORED);
        replyEntry.setSize(reply.length);
        replyEntry.setCompressedSize(reply.length);
        replyEntry.setCrc(crc.getValue());
      }
      zos.putNextEntry(replyEntry);
      zos.write(reply);
      zos.closeEntry();
      zos.flush();
      s.getOutputStream().write(zipped.toByteArray());
      s.getOutputStream().flush();
      // the client now writes the int 14159 and closes: read it (or anything) until EOF
      s.setSoTimeout(60000);
      while (in.read() != -1);
    } catch (Exception e) {
      if (!Thread.interrupted() && !s.isClosed()) e.printStackTrace();
    } finally {
      running.remove(id);
      try { s.close(); } catch (IOException e) {}
    }
  }

  static byte[] serialize(Vector reply) throws IOException {
    ByteArrayOutputStream b = new ByteArrayOutputStream();
    ObjectOutputStream o = new ObjectOutputStream(b);
    try {
      o.writeObject(reply);
    } catch (IOException e) {
      b.reset();
      o = new ObjectOutputStream(b);
      o.writeObject(error(e));
    }
    o.close();
    return b.toByteArray();
  }

  /** The reply Vector to a request; never empty. */
  public static Vector answer(Vector request) {
    String name = (String) request.firstElement();
    try {
      Vector reply;
      if (name.equals("readObjectPool")) {
        reply = one(((Integer) request.elementAt(1)).intValue() == 1 ? (Hashtable) objects.clone() : new Hashtable());
      } else if (name.equals("readObject")) {
        reply = one(readObject((String) request.elementAt(1), request.size() > 2 ? (Field) request.elementAt(2) : null));
      } else if (name.equals("getProperty")) {
        Object p = properties.get(request.elementAt(1));
        reply = one(p != null ? p : "Property not found in table");
      } else if (name.equals("logAccess")) {
        reply = one(properties.clone());
      } else if (name.equals("cancelRequest")) {
        Thread t = (Thread) running.get(request.elementAt(1));
        if (t != null) t.interrupt();
        reply = one(t != null ? "cancelled" : "not running");
      } else {
        Object h = handlers.get(name);
        if (h == null) return error(new Exception("not supported"));
        reply = (Vector) h.getClass().getMethod(name, Vector.class).invoke(h, request);
      }
      return reply == null || reply.isEmpty() ? one(name + " done") : reply;
    } catch (InvocationTargetException e) {
      return error(e.getCause());
    } catch (Throwable e) {
      return error(e);
    }
  }

  /** readObject: a configuration object by name, or the values of a catalogue column ("all T.F", "minmax T.F"). */
  static Object readObject(String name, Field field) {
    Object o = objects.get(name);
    if (o == null && field != null && name.startsWith(Field.ALL + " "))
      o = Catalogue.allValues(field);
    else if (o == null && field != null && name.startsWith(Field.MIN_MAX + " "))
      o = Catalogue.minMax(field);
    return o != null ? o : "Object not found in table";
  }

  public static Vector one(Object o) {
    Vector v = new Vector();
    v.addElement(o);
    return v;
  }

  static Vector error(Throwable e) {
    if (!(e instanceof Exception) || e instanceof RuntimeException) e.printStackTrace();
    return one(new ServerException(e.getMessage() != null ? e.getMessage() : e.toString()));
  }

  /** True when the request served by the current thread has been cancelled. */
  public static boolean cancelled() {
    return Thread.currentThread().isInterrupted();
  }

  /** A data file kept beside the server: a class-path resource, else stubs/javaserver/<name>. */
  public static InputStream data(String name) throws IOException {
    InputStream in = JavaServer.class.getResourceAsStream(name);
    return in != null ? in : new FileInputStream(new File("stubs/javaserver", name));
  }
}
