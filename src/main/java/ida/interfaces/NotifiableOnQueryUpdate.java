package ida.interfaces;

import model.Model;

/*******************************************************************************
 * This interface must be implemented by any class that needs to know when the
 * query list has been updated.
 */
public interface NotifiableOnQueryUpdate
	{
	/**
	 * To be called when the processing of a new query list vector has been
	 * completed.
	 */
	public abstract void queryUpdateCompleted(Model obsList);
	}
