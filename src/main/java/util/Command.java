package util;

import java.io.IOException;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Vector;

/** Class to represent a command that may invoke a method, or invoke
    a constructor, with any number of arguments. */
public class Command {

  Method		method;
  Object		target;
  Object[]		args;
  Constructor	constructor;

  public final static int GET_CONSTRUCTOR = 0;
  public final static int GET_METHOD = 1;

  static final Object[] NO_ARGS = new Object[0];

  /** Create a command which will invoke a constructor. */
  public Command(Object target, Constructor constructor) {
    this(target, constructor, NO_ARGS);
  }

  /** Create a command which will invoke a constructor, with arguments. */
  public Command(Object target, Constructor constructor, Object[] args) {
    this.target = target;
    this.constructor = constructor;
    this.args = args;
  }

  /** Create a command which will invoke a method. The target may
      be any object that will receive the method call. */
  public Command(Object target, Method method) {
    this(target, method, NO_ARGS);
  }

  /** Create a command which will invoke a method, with arguments. */
  public Command(Object target, Method method, Object[] args) {
    this.target = target;
    this.method = method;
    this.args = args;
  }

	// cached java.lang.String class
	static Class stringClass;

	static Class classForName(String name)
	{
		try { return Class.forName(name); }
		catch (ClassNotFoundException ex) {
		// A missing class becomes an Error, so callers do not have to handle a checked exception.
		throw new NoClassDefFoundError(ex.getMessage());
		}
	}

  /** Invoke a constructor */
  public Object invokeConstructor()
	throws IllegalAccessException, InvocationTargetException {
	  	try {
	      // Any exception from the constructor is printed and null is returned, so callers must
	      // check for null.
	      return constructor.newInstance(args);
	  } catch (Exception e) {
			System.err.println("Error " + e);
		return null;
	  }
  }

  /** Invoke a method. */
  public void invokeMethod()
	  throws IllegalAccessException, InvocationTargetException {
	    method.invoke(target, args);
  }

  /** Parse a string to fabricate a Command that will invoke a method
      or constructor on a target.

      @param targetClass Class whose constructor or static fields are used
      @param target	Object whose method we may invoke
      @param command	Text of the command, a method name and/or an argument list
      @param kind	GET_CONSTRUCTOR=0;  GET_METHOD=1 */
  public static Command parse(Class targetClass, Object target,
							  String command, int kind)
	throws IOException {
    String    methodName = null;
    Vector    v = new Vector();
    Vector    vClass = new Vector();
    // The appended ';' marks the end of the input. A list missing its ')' reaches it and fails as
    // an unexpected token.
    StreamTokenizer st = new StreamTokenizer(new StringReader(command +
								 ";"));

    // Extract method name
    if (kind == GET_METHOD) {
      if (st.nextToken() != StreamTokenizer.TT_WORD)
		  throw new IOException("Missing method name for command");
      methodName = st.sval;
    }

    // Loop through the following argument list, if any (using commas
    // to separate, and enclose between parentheses, as in Java).
    int state = st.nextToken();
    if (state == '(') {
		do {
	    
			state = st.nextToken();
	    
			if (state == ')' )
				break;
			else if (state == StreamTokenizer.TT_WORD) {
				// This is so that we can provide a mapping between constants
				// and values, by reflection on static fields of the targetClass.
				if ((st.sval).equals("true")) {
					v.addElement(Boolean.TRUE);
					vClass.addElement(boolean.class);
				} else if ((st.sval).equals("false")) {
					v.addElement(Boolean.FALSE);
					vClass.addElement(boolean.class);
				} else {
					try { 
						// A word naming a public static field of targetClass passes that field's
						// value and declared type. Any other word is passed as a String.
						v.addElement(targetClass.getField(st.sval.toString()).get(null));
						vClass.addElement(targetClass.getField(st.sval.toString()).getType());
					} catch(NoSuchFieldException nse) {
						// If there is no such field in the class, then pass it as
						// a string, literally.
						v.addElement(st.sval.toString());
						vClass.addElement((stringClass == null) ? 
								  (stringClass = classForName("java.lang.String")) : stringClass);
					} catch (IllegalAccessException iae) {
						throw new IOException("IllegalAccessException ");
					}
				}
			} else if (state == '"') {
				v.addElement(st.sval);
				vClass.addElement((stringClass == null) ? 
						  (stringClass = classForName("java.lang.String")) : stringClass);
			} else if (state == StreamTokenizer.TT_NUMBER) {
				// Try to make a distinction between integer and floating point
				int ival = (int) st.nval;
				// The int cast tells whole numbers from fractions. For example, 3 becomes an int
				// argument and 2.5 a double argument. 5000000000 saturates the cast at
				// Integer.MAX_VALUE, no longer matches, and becomes a double.
				if (ival == st.nval) {
		  			v.addElement(new Integer(ival));
					vClass.addElement(Integer.TYPE);
				} else {
					v.addElement(new Double(st.nval));
					vClass.addElement(Double.TYPE);
				}
			} else {
				throw new IOException("Unexpected token " + st.sval +
									  " in argument list of " + methodName + "().");
			}
	    
			// Consume a separating comma; any other token is pushed back.
			state = st.nextToken();
			// Commas are optional, so "(1 2)" parses the same as "(1, 2)".
			if (state != ',')
				st.pushBack();
			
		} while (true);
		
		// Consume a trailing semicolon; any other token is pushed back.
		if (st.nextToken() !=  ';')
			st.pushBack();
    } else {
		// No opening parenthesis; push back anything but the semicolon.
		if (state != ';')
			st.pushBack();
    }
    
    int vs = v.size();
    int vclassSize = vClass.size();
    Object[] args = new Object[vs];
    Class[] argsClass = new Class[vclassSize];
    int i = 0;
    for (; i < vs; i++) {
		args[i] = v.elementAt(i);
	}
    for ( i = 0; i<vclassSize; i++) {
		argsClass[i] = (Class) vClass.elementAt(i);
	}
    
    if (kind == GET_METHOD) {
		Method method;
		try {
			// getMethod matches only public methods with exactly these parameter types. A literal
			// 3 matches an int parameter, not Integer or long. The target must not be null.
			method = target.getClass().getMethod(methodName, argsClass);
		} catch (Exception iae) {
			throw new IOException("No such method found, or wrong argument types: " 
						+ methodName);
		}
		return new Command(target, method, args);
    } else {
		try {
			// Only public constructors with exactly the parsed argument types are found.
			Constructor constructor = targetClass.getConstructor(argsClass);
			return new Command(target, constructor, args);
		} catch (Exception iae) {
			throw new IOException("No such constructor found, or wrong argument types: " 
						+ methodName);
		}
	}
  }

}
