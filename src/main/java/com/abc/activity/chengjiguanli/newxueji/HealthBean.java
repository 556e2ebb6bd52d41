/*
 * Holds one health-state option: its display name, its id, and an ischeck mark starting at 0,
 * which GetHealthAdapter styles as selected when it is 1.
 */
package com.abc.activity.chengjiguanli.newxueji;

public class HealthBean {
	/**
	 * Only the value 1 is treated as checked. Any other value renders as unchecked.
	 */
	int ischeck = 0;
	String health_state_id;
	public HealthBean(String health_state_name,String health_state_id) {
		this.health_state_id = health_state_id;
		this.name = health_state_name;
	
	}
	
	public int  getIscheck() {
		return ischeck;
	}

	public void setIscheck(int ischeck) {
		this.ischeck = ischeck;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHealth_state_id() {
		return health_state_id;
	}

	public void setHealth_state_id(String health_state_id) {
		this.health_state_id = health_state_id;
	}
	String name;
}
