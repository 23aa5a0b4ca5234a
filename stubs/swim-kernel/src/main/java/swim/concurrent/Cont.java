// Stand-in for the host runtime: tells failures that a program can go on after.
package swim.concurrent;

public final class Cont {

  private Cont() {
  }

  /**
   * False for errors of the virtual machine and of linking, which no program recovers from.
   */
  public static boolean isNonFatal(Throwable error) {
    return !(error instanceof VirtualMachineError || error instanceof LinkageError);
  }

}
