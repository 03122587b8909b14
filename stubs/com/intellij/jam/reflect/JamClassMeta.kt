// Stand-in for the host IDE's description of an annotated-class element type.
package com.intellij.jam.reflect

class JamClassMeta<T>(elementClass: Class<T>)
