// Stand-in for the host runtime: the address of an edge.
package swim.system;

public record EdgeAddress(String edgeName) implements CellAddress {
}
