/*
 * Records progress as a description, a size so far and a total, held in package-visible fields set
 * by the constructor and printed by toString.
 */
package mtopsdk.mtop.common;

public class MtopProgressEvent extends MtopEvent {

    String desc;
    int size;
    int total;

    public MtopProgressEvent(String desc, int size, int total) {
        this.desc = desc;
        this.size = size;
        this.total = total;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("MtopProgressEvent [");
        builder.append("desc=").append(this.desc);
        builder.append(", size=").append(this.size);
        builder.append(", total=").append(this.total);
        builder.append("]");
        return builder.toString();
    }
}
