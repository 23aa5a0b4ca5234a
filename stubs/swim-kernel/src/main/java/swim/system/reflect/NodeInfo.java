// Stand-in for the host runtime: what a host tells of one of its nodes.
package swim.system.reflect;

import swim.structure.Form;
import swim.structure.Num;
import swim.structure.Record;
import swim.structure.Text;
import swim.uri.Uri;

public record NodeInfo(Uri nodeUri, long childCount) {

  /**
   * Molds to {nodeUri: "...", childCount: n}; a value with no nodeUri casts to null.
   */
  public static Form<NodeInfo> form() {
    return Form.of(info -> Record.create(2).slot("nodeUri", new Text(info.nodeUri.toString()))
                                          .slot("childCount", new Num(info.childCount)),
        value -> {
          final String nodeUri = value.get("nodeUri").stringValue(null);
          return nodeUri != null ? new NodeInfo(Uri.parse(nodeUri), (long) value.get("childCount").doubleValue(0)) : null;
        });
  }

}
