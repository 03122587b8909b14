// Stand-in for the host IDE's validation settings: on when the system property host.validate.on.build is true.
package com.intellij.compiler.options

import com.intellij.openapi.project.Project

object ValidationConfiguration { @JvmStatic fun shouldValidate(validator: Any?, project: Project) = java.lang.Boolean.getBoolean("host.validate.on.build") }
