// Stand-in for the host IDE's logger.
package com.intellij.openapi.diagnostic;

public class Logger {
  private final System.Logger myLogger;

  private Logger(String name) {
    myLogger = System.getLogger(name);
  }

  public static Logger getInstance(Class<?> aClass) {
    return new Logger(aClass.getName());
  }

  public void info(Throwable t) {
    myLogger.log(System.Logger.Level.INFO, t.getMessage(), t);
  }

  public boolean assertTrue(boolean value, String message) {
    if (!value) myLogger.log(System.Logger.Level.ERROR, message);
    return value;
  }
}
