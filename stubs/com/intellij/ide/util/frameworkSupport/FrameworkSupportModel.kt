// Stand-in for the host IDE's wizard state shared by the framework settings.
package com.intellij.ide.util.frameworkSupport

abstract class FrameworkSupportModel
