/*
 * Tests that the position manager maps lines of a compiled JSP class back to JSP lines through the
 * _jspx_debug_ tables, and keeps plain class lines when those fields are absent. The test compiles
 * two classes with debug info, launches Gen in a debug process, and registers a prepare request
 * for index.jsp and for Plain.java. Each callback records the prepared class, its forward line
 * mappings and reverse lookups as text, checked once the process has run.
 */
package com.intellij.javaee.web.debugger.engine;

import com.intellij.debugger.PositionManager;
import com.intellij.debugger.SourcePosition;
import com.intellij.debugger.engine.DebugProcess;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.web.example.WebPluginHost;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiManager;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import javax.tools.ToolProvider;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.jupiter.api.Assertions.assertEquals;

class PositionManagerWithWebSphereSpecificJSPLineMappingCorrectionTest {
  @TempDir File myDir;

  @Test
  void mapsGeneratedLinesToJspLinesAndFallsBackWithoutTheFields() throws Exception {
    File web = new File(myDir, "web");
    web.mkdirs();
    // The JSP files are empty; they only need to exist so PSI files, and from them source
    // positions, can be found.
    write(web, "index.jsp", "");
    write(web, "inc.jsp", "");
    // generated line 6 comes from index.jsp line 3, line 7 from inc.jsp line 5
    write(web, "Gen.java", """
      public class Gen {
        static String[] _jspx_debug_jspSourceLocation = {"index.jsp"};
        static String[][] _jspx_debug_FileMapping = {{"index.jsp", "inc.jsp"}};
        static String[][] _jspx_debug_LineMapping = {{"", "", "", "", "", "", "0", "1"}, {"", "", "", "", "", "", "3", "5"}};
        public static void main(String[] args) {
          Plain.run();
          System.out.flush();
        }
      }
      """);
    // Plain has no _jspx_debug_ fields, so its lines must map to Plain.java itself.
    write(web, "Plain.java", """
      public class Plain {
        static void run() {
          System.out.flush();
        }
      }
      """);
    File classes = new File(myDir, "classes");
    // -g keeps line number tables in the class files, and a return value of 0 means both files
    // compiled.
    assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-g", "-d", classes.getPath(),
                                                             web + "/Gen.java", web + "/Plain.java"));
    WebFacet facet = WebPluginHost.getWebFacet(WebPluginHost.openModule(myDir));
    DebugProcess process = WebPluginHost.launch(classes.getPath(), "Gen");
    // The manager gets the debug process and the module's web facet as its only facet.
    PositionManager manager = new PositionManagerWithWebSphereSpecificJSPLineMappingCorrection(process, new JavaeeFacet[]{facet}) {
    };
    // The prepare callbacks add to this thread-safe list while process.run() executes.
    List<String> prepared = new CopyOnWriteArrayList<>();
    for (String name : new String[]{"index.jsp", "Plain.java"}) {
      SourcePosition position = SourcePosition.createFromLine(
        PsiManager.getInstance(facet.getModule().getProject()).findFile(LocalFileSystem.getInstance().findFileByIoFile(new File(web, name))), 0);
      int[] lines = name.equals("index.jsp") ? new int[]{3, 9} : new int[]{3};
      process.getRequestsManager().enableRequest(
        manager.createPrepareRequest((p, type) -> prepared.add(WebPluginHost.describePrepared(manager, type, position, lines)), position));
    }
    process.run();
    // Trace of the tables: LineMapping row 0 at index 6 holds file index "0", which is index.jsp,
    // and row 1 holds line "3", giving index.jsp:3. Index 7 holds file "1", which is inc.jsp, and
    // line "5". Empty entries leave a line at Gen.java.
    assertEquals(List.of("""
      Gen for index.jsp
        line 1 -> Gen.java:1
        line 6 -> index.jsp:3
        line 7 -> inc.jsp:5
        line 8 -> Gen.java:8
        line 2 -> Gen.java:2
        line 3 -> Gen.java:3
        line 4 -> Gen.java:4
        index.jsp:3 <- line [6]
        index.jsp:9 <- line []
      """, """
      Plain for Plain.java
        line 1 -> Plain.java:1
        line 3 -> Plain.java:3
        line 4 -> Plain.java:4
        Plain.java:3 <- line [3]
      """), prepared);
  }

  private static void write(File dir, String name, String text) throws Exception {
    Files.writeString(new File(dir, name).toPath(), text);
  }
}
