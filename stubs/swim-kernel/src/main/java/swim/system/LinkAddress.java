// Stand-in for the host runtime: the address of a link.
package swim.system;

public interface LinkAddress extends CellAddress {
}
