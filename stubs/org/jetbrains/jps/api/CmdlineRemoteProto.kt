// Stand-in for the host IDE's messages to the external build: the build scope of one target type.
package org.jetbrains.jps.api

class CmdlineRemoteProto { class Message { class ControllerMessage { class ParametersMessage {
  open class TargetTypeBuildScope {
    @JvmField var myTypeId: String? = null
    @JvmField val myTargetIds = ArrayList<String>()
    @JvmField var myForceBuild = false
    class Builder : TargetTypeBuildScope() {
      fun setTypeId(typeId: String) = apply { myTypeId = typeId }
      fun addTargetId(targetId: String) = apply { myTargetIds.add(targetId) }
      fun setForceBuild(forceBuild: Boolean) = apply { myForceBuild = forceBuild }
      /**
       * Returns the builder itself, so later calls still change it; protobuf gives a separate
       * message.
       */
      fun build() = this
    }
    companion object { @JvmStatic fun newBuilder() = Builder() }
  }
} } } }
