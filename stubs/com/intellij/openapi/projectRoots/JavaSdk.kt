// Stand-in for the host IDE's Java SDKs: a home directory, its class roots, and the version read from its release file.
package com.intellij.openapi.projectRoots

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.roots.OrderRootType
import java.io.File
import java.util.Properties

class JavaSdk {
  /**
   * The name and isJre are ignored, and the only class root is the jrt URL, even for a pre-9 home
   * whose classes lie in jar files.
   */
  fun createJdk(name: String?, home: String, isJre: Boolean) = Sdk(home, arrayOf("jrt://$home!/"))
  fun getVersion(sdk: Sdk) = try { File(sdk.homePath, "release").reader().use { r -> JavaSdkVersion.fromVersionString(Properties().apply { load(r) }.getProperty("JAVA_VERSION").replace("\"", "")) } } catch (e: Exception) { null }
  companion object { @JvmStatic fun getInstance() = ApplicationManager.getApplication().getService(JavaSdk::class.java) }
}

class Sdk(val homePath: String, private val classRoots: Array<String>) {
  val rootProvider get() = this
  fun getUrls(rootType: OrderRootType) = if (rootType == OrderRootType.CLASSES) classRoots else arrayOf<String>()
}

data class JavaSdkVersion(val feature: Int) {
  fun isAtLeast(version: JavaSdkVersion) = feature >= version.feature
  companion object {
    @JvmField val JDK_1_5 = JavaSdkVersion(5)
    @JvmField val JDK_1_7 = JavaSdkVersion(7)
    @JvmField val JDK_1_8 = JavaSdkVersion(8)
    @JvmStatic fun fromVersionString(version: String) = version.split(".").let { JavaSdkVersion((if (it[0] == "1") it[1] else it[0]).toInt()) }
  }
}
