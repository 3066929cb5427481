/*
 * Keeps, per selectable view name, a stack of reusable observation list entries, created empty for
 * each selectable view. pop() hands out an entry only if it can display the requested view, and
 * push() takes one back after clearing its per-observation selection.
 */
package list;

import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import list.entries.ObsEntry;

import model.vector.DesiredFieldDescriptor;
import model.vector.ObsKeys;

/**
 *
 *	<P>This class keeps, for each selectable view of the
 *	observations list, a stack of reusable entries
 *	(last-in-first-out), keyed by the view name.
 *	
 */
@SuppressWarnings({ "serial", "unchecked" })
class EntryStack extends Hashtable {

	private final ObsListView obsListView;
	
	public EntryStack(ObsListView obsListView) throws Exception {
		this.obsListView = obsListView;
		
		
		Vector fields = ObsListView.fieldSelector.getViewList();

		for(int i = 0; i < fields.size(); i++) {
			DesiredFieldDescriptor entry = (DesiredFieldDescriptor)fields.elementAt(i);
			if(entry.getSelectable()){
				Stack s = new Stack();
				put(entry.getViewName(), s);
				entry.getKeys().getId().equals((new ObsKeys()).getId());
			}
		}

	}

	// Pushes 50 freshly generated entries, pausing 100 ms between them; wait() needs this object's
	// monitor, hence synchronized.
	protected synchronized void fillStack(DesiredFieldDescriptor d, Stack s) throws Exception {
		for(int i = 0; i < 50; i++) {
			s.push(obsListView.entryGenerator.generate(obsListView.model,d,null,obsListView.genEntryExtraArg));
			wait(100);
		}
	}
	
	// Returns null when the view has no stack, the stack is empty, or the top entry cannot display
	// d.
	protected ObsEntry pop(DesiredFieldDescriptor d){
		Stack s = (Stack)get(d.getViewName());
		if(s != null && s.size()>0){
			ObsEntry entry = (ObsEntry)s.pop();
			if(entry.canDisplay(d)){
				return entry;
			}else{
				// The rejected entry goes back through push(), which files it under its own
				// descriptor name.
				push(entry);
				return null;
			}
		}
	    return null;
	}

	protected void push(ObsEntry entry){
		Stack s = (Stack)get(entry.getDescriptorName());
		// Caps each stack at 50; entries for unknown views or full stacks are dropped.
		if(s != null && s.size() < 50) {
			entry.removeSelectPerObs();
			s.push(entry);
		}
	}
}
