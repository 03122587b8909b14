// Stand-in for the host IDE's scroll pane.
package com.intellij.ui.components

import javax.swing.JScrollPane

class JBScrollPane : JScrollPane()
