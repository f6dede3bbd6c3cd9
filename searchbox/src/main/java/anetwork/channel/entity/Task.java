/*
 * Holds one network request together with its statistics and request context, both built from that
 * request in the constructor. Tasks are ordered by priority and then by creation time. buildName
 * makes names from an optional prefix and an id with a counter appended that is shared across all
 * tasks.
 */
package anetwork.channel.entity;

import android.os.Handler;

import anetwork.channel.aidl.ParcelableNetworkListener;
import anetwork.channel.aidl.ParcelableObject;
import anetwork.channel.statist.RequestStatistics;

import java.security.InvalidParameterException;
import java.util.concurrent.atomic.AtomicInteger;

 public class Task implements Comparable {
	//--------------- task id start
	private static AtomicInteger idCounter = new AtomicInteger(0);

	protected TaskPriority priority = TaskPriority.normal;
	
	public NetworkRequest request;

	public RequestContext context;

	protected final long createdTime;
	
	public RequestStatistics statistics;
	
	@Override
	public int compareTo(Object another) {
		return comparePriority((Task) another);
	}

	public Task(NetworkRequest request, ParcelableObject parcelable, Handler handler, ParcelableNetworkListener listener) {
		// The request is checked first because RequestStatistics and RequestContext are both built
		// from it.
		if(request == null) {
			throw new InvalidParameterException("request is null");
		}
		
		this.request = request;
		this.statistics = new RequestStatistics(request);
		this.context = new RequestContext(parcelable, handler, listener, request);
		
		this.createdTime = System.currentTimeMillis();
	}
	
	public void setPriority(TaskPriority priority) {
		this.priority = priority;
	}

	/**
	 * When priorities differ, the normal one gives -1 and sorts ahead of any other priority. When
	 * they are equal, this created at 2000 and other at 1000 gives 1000 - 2000 = -1000, so the
	 * newer task comes first.
	 */
	public int comparePriority(Task other) {
		// if priority not equal, normal sorts first
		if(priority != other.priority) {
			return priority == TaskPriority.normal ? -1 : 1;
		}
		
		// if priority equal, the later created task sorts first
		return (int)(other.createdTime - this.createdTime);
	}
	
	// --------------------------- id -----------------------
	public String buildName(String prefix, String id) {
		StringBuilder sb = new StringBuilder();
		if (prefix != null) {
			sb.append(prefix).append(".");
		}
		if (id != null) {
			// The counter advances only when an id is given, and the mask keeps the suffix
			// non-negative after it wraps; prefix "req" and id "a" give "req.a1" on the first
			// call.
			sb.append(id).append(idCounter.incrementAndGet() & 0x7fffffff);
		}
		return sb.toString();
	}
}
