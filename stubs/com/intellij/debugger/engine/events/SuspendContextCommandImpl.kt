// Stand-in for the host IDE's debugger command run for an event.
package com.intellij.debugger.engine.events

class SuspendContextCommandImpl
