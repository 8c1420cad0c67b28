/*
 * Holds an event's name, its parameter Bundle, optional tracker targets and an optional numeric
 * value. Subclasses fill the Bundle through chained setters, the Builder assembles arbitrary
 * events, and report() hands the object to AnalyzeModule.sendEvent.
 */
package app.event;

import android.os.Bundle;
import app.analytics.TrackerType;

public class BaseEvent {

	protected String eventName;
	protected Bundle params;
	private final TrackerType[] items;
	private Double value;
	private boolean sent;

	BaseEvent(String eventName, Bundle params, TrackerType... items) {
		this.eventName = eventName;
		this.params = params;
		// A varargs call with exactly one null element, such as (TrackerType) null, stores null. A
		// call with no items keeps an empty array.
		if (items == null || items.length != 1 || items[0] != null) {
			this.items = items;
		} else {
			this.items = null;
		}
	}

	public static class Builder {
		private final String eventName;
		private Bundle params;
		private Double value;
		private TrackerType[] items;

		public Builder(String eventName) {
			this.eventName = eventName;

		}

		public BaseEvent build() {
			BaseEvent baseEvent;
			// If setItems was never called, the two-argument constructor runs, so getItems returns
			// an empty array rather than null.
			if (items == null) {
				baseEvent = new BaseEvent(eventName, params);
			} else {
				baseEvent = new BaseEvent(eventName, params, items);
			}
			// value is assigned only when it was set, so getValue otherwise returns null. params
			// stays null unless setParams was called.
			if (value != null) {
				assignValue(baseEvent, value);
			}
			return baseEvent;
		}

		public Builder setParams(Bundle params) {
			this.params = params;
			return this;
		}

		public Builder setItems(TrackerType... items) {
			this.items = items;
			return this;
		}

		public Builder setValue(Double value) {
			this.value = value;
			return this;
		}
	}

	static void assignValue(BaseEvent event, Double value){
	    event.value = value;
    }

	public Bundle getParams() {
		return params;
	}

	public String getEventName() {
		return eventName;
	}

	public TrackerType[] getItems(){
		return items;
	}

	public Double getValue(){
	    return value;
    }

	public boolean isSent(){
		return sent;
	}

	public void setSent(boolean sent){
		this.sent = sent;
	}

	/**
	 * Replaces the Bundle that subclass setters write into. After a null here, those setters would
	 * throw NullPointerException.
	 */
	public void setParams(Bundle params){
		this.params = params;
	}
	
	public void report(){
		modules.AnalyzeModule.sendEvent(this);
	}

}
