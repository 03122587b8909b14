// Stand-in for the host IDE's messages to the external build: the build scope of one target type.
package org.jetbrains.jps.api;

import java.util.ArrayList;
import java.util.List;

public final class CmdlineRemoteProto {
  public static final class Message {
    public static final class ControllerMessage {
      public static final class ParametersMessage {
        public static class TargetTypeBuildScope {
          public String myTypeId;
          public final List<String> myTargetIds = new ArrayList<>();
          public boolean myForceBuild;

          public static Builder newBuilder() { return new Builder(); }

          public static final class Builder extends TargetTypeBuildScope {
            public Builder setTypeId(String typeId) { myTypeId = typeId; return this; }

            public Builder addTargetId(String targetId) { myTargetIds.add(targetId); return this; }

            public Builder setForceBuild(boolean forceBuild) { myForceBuild = forceBuild; return this; }

            public TargetTypeBuildScope build() { return this; }
          }
        }
      }
    }
  }
}
