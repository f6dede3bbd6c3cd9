/*
 * Message holding one edge entry's candidate nodes (a sticky node, a fast list and an IP list)
 * plus login and expiry times. decode fills the fields by protocol field number. pickNode chooses
 * the preferred node, and removeNode and demoteNode change the candidates after a node fails.
 * compareTo orders items by most recent login first.
 */
package com.selrovel.protocol.schedule;

import com.selrovel.msgpack.ProtoField;
import com.selrovel.msgpack.ProtoMessage;
import com.selrovel.protocol.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public final class EdgeItem implements ProtoMessage, Comparable {
    @ProtoField(value = 1)
    public String name;

    @ProtoField(value = 2)
    public String stickyNode;

    @ProtoField(value = 3)
    public List<String> fastNodes;

    @ProtoField(value = 4)
    public List<String> ipNodes;

    @ProtoField(value = 5)
    public Long lastLoginTime;

    @ProtoField(value = 6)
    public Long expireTime;

    /**
     * Unknown field numbers are ignored; each known number casts the value to that field's type,
     * so the decoder must supply that type.
     */
    @Override
    public void decode(int fieldNumber, Object value) {
        switch (fieldNumber) {
            case 1:
                name = (String) value;
                break;
            case 2:
                stickyNode = (String) value;
                break;
            case 3:
                fastNodes = (List<String>) value;
                break;
            case 4:
                ipNodes = (List<String>) value;
                break;
            case 5:
                lastLoginTime = (Long) value;
                break;
            case 6:
                expireTime = (Long) value;
                break;

        }
    }

    /**
     * Priority is the sticky node, then the first fast node, then the first IP node; e.g. sticky
     * null, fast [] and ip ["x","y"] return "x". Null when all three are empty.
     */
    public String pickNode() {
        if (StringUtils.isNotEmpty(stickyNode)) {
            return stickyNode;
        }

        if (null != fastNodes && 0 < fastNodes.size()) {
            return fastNodes.get(0);
        }

        if (null != ipNodes && 0 < ipNodes.size()) {
            return ipNodes.get(0);
        }

        return null;
    }

    /**
     * A sticky match only clears stickyNode and leaves both lists untouched; otherwise the first
     * occurrence is removed from each list. Null or empty input does nothing.
     */
    public void removeNode(String node) {
        if (StringUtils.isEmpty(node)) {
            return;
        }

        // remove stickynode directly
        if (node.equals(stickyNode)) {
            stickyNode = null;
        }
        // remove from other list
        else {
            if (null != fastNodes) {
                fastNodes.remove(node);
            }

            if (null != ipNodes) {
                ipNodes.remove(node);
            }
        }
    }

    /**
     * Unlike removeNode, the node is moved to the back of ipNodes instead of being dropped. Trace:
     * sticky "a", fast ["b"], ip ["c"]; demoteNode("b") gives fast [] and ip ["c","b"], then
     * demoteNode("a") clears sticky and gives ip ["c","b","a"]. When ipNodes exists, a node found
     * in neither list is still appended.
     */
    public void demoteNode(String node) {
        if (StringUtils.isEmpty(node)) {
            return;
        }

        // remove stickynode directly
        if (node.equals(stickyNode)) {
            stickyNode = null;
        }

        // demote failed fastnode to ipnode
        if (null != fastNodes && fastNodes.contains(node)) {
            fastNodes.remove(node);
            if (null == ipNodes) {
                ipNodes = new ArrayList<String>();
            }
        }

        // Remove then add leaves a single copy at the end, so pickNode reaches it last among IP
        // nodes.
        if (null != ipNodes) {
            ipNodes.remove(node);
            ipNodes.add(node);
        }
    }

    public boolean isEmpty() {
        return fastNodes.isEmpty() && ipNodes.isEmpty() && StringUtils.isEmpty(stickyNode);
    }

    @Override
    public int compareTo(Object another) {
        EdgeItem another2 = (EdgeItem) another;
        if (lastLoginTime != null) {
            if (another2.lastLoginTime == null) {
                return -1;
            } else if (lastLoginTime > another2.lastLoginTime) {
                return -1;
            } else if (lastLoginTime < another2.lastLoginTime) {
                return 1;
            }
            return 0;
        } else {
            return another2.lastLoginTime == null ? 0 : 1;
        }
    }

    @Override
    public String toString() {
        return "EdgeItem{"
                + "name='" + name + '\''
                + ", stickyNode='" + stickyNode + '\''
                + ", fastNodes=" + fastNodes
                + ", ipNodes=" + ipNodes
                + ", lastLoginTime=" + lastLoginTime
                + ", expireTime=" + expireTime
                + '}';
    }
}
