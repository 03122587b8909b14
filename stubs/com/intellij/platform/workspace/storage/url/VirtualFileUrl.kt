// Stand-in for the host IDE's stored file URL.
package com.intellij.platform.workspace.storage.url

class VirtualFileUrl(val url: String)
