// Stand-in for the host runtime: the kernel interface, the cells that a kernel wraps, and what
// they need.
module swim.kernel {
  requires transitive swim.recon;
  exports swim.api.downlink;
  exports swim.api.function;
  exports swim.api.lane;
  exports swim.api.lane.function;
  exports swim.api.warp;
  exports swim.api.warp.function;
  exports swim.collections;
  exports swim.concurrent;
  exports swim.kernel;
  exports swim.observable.function;
  exports swim.store;
  exports swim.system;
  exports swim.system.agent;
  exports swim.system.downlink;
  exports swim.system.lane;
  exports swim.system.profile;
  exports swim.system.reflect;
  exports swim.uri;
}
