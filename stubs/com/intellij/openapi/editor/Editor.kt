// Stand-in for the host IDE's text editor.
package com.intellij.openapi.editor

/**
 * Has no members here, unlike the IDE's editor interface.
 */
class Editor
