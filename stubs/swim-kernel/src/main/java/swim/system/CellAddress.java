// Stand-in for the host runtime: the address of a cell.
package swim.system;

public interface CellAddress {
}
