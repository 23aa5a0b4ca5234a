// Stand-in for the host runtime: a node, such as a cell's meta agent.
package swim.system;

public interface NodeBinding {
}
