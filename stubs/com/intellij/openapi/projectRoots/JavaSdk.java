// Stand-in for the host IDE's Java SDK type: the version is read from the JDK home's release file.
package com.intellij.openapi.projectRoots;

import com.intellij.openapi.application.ApplicationManager;

import java.io.File;
import java.io.FileReader;
import java.util.Properties;

public final class JavaSdk {
  public static JavaSdk getInstance() { return ApplicationManager.getApplication().getService(JavaSdk.class); }

  public Sdk createJdk(String name, String home, boolean isJre) { return new Sdk(home, new String[]{"jrt://" + home + "!/"}); }

  public JavaSdkVersion getVersion(Sdk sdk) {
    try (FileReader reader = new FileReader(new File(sdk.getHomePath(), "release"))) {
      Properties release = new Properties();
      release.load(reader);
      return JavaSdkVersion.fromVersionString(release.getProperty("JAVA_VERSION").replace("\"", ""));
    }
    catch (Exception e) {
      return null;
    }
  }
}
