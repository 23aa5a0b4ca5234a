// Stand-in for the host runtime: a cell that opens downlinks for the views built on it.
package swim.system;

public interface CellContext {

  void openDownlink(LinkBinding link);

}
