package anetwork.channel.traffic;

import java.io.Serializable;
import java.util.Map;

/**
 * JSON form stored for each day: date is a day-of-year, and bizIdDomainStats maps each counter key
 * to its accumulated size.
 */
class TrafficStatistics$TrafficStatsDO implements Serializable {

    private static final long serialVersionUID = 826010711592549463L;

    private int date;

    public Map<String, Long> bizIdDomainStats = null;

    public TrafficStatistics$TrafficStatsDO() {
    }

    public int getDate() {
        return date;
    }

    public void setDate(int date) {
        this.date = date;
    }

    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder("TrafficStatsDO [");
        buf.append(" date=").append(date);
        buf.append(", bizIdDomainStats=").append(bizIdDomainStats);
        buf.append("]");
        return buf.toString();
    }

    /**
     * Uploads skip objects with a negative date or no counters.
     */
    public boolean isValid() {
        return this.date >= 0 && this.bizIdDomainStats != null && !this.bizIdDomainStats.isEmpty();
    }
}
