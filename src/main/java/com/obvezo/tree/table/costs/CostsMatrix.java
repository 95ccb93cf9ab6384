/*
 * Stores a sparse cost matrix as a list of entries for (true value, predicted value) pairs, and
 * every other pair costs the default. Lookups and updates turn both values into their string form
 * before matching. Cloning shares the entry list between copies, and a change first takes a
 * private copy, so edits through one copy do not show in the other. save writes the default cost
 * and the entries to a document item, and restore rebuilds a matrix from one.
 */
package com.obvezo.tree.table.costs;

import com.obvezo.core.extension.runtime.DocItem;
import com.obvezo.core.extension.runtime.DocumentContentException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CostsMatrix implements Cloneable {
    private final Double defaultCost;
    private List<CostsEntry> entries = new ArrayList<CostsEntry>();
    /**
     * Becomes true on both the original and the copy when a matrix is cloned, telling setCost to
     * copy the list before changing it.
     */
    private boolean entriesShared = false;
    
    private static final String TAG_DEFAULT_COST = "defaultCost";
    private static final String TAG_ENTRIES = "entries";
    private static final String TAG_ENTRY = "entry";
    private static final String TAG_TRUE_VALUE = "trueValue";
    private static final String TAG_PREDICTED_VALUE = "predictedValue";
    private static final String TAG_COST = "cost";

    public CostsMatrix() {
        // With no argument, an absent pair costs 1.0.
        this(new Double(1.0));
    }
    
    public CostsMatrix(Double defaultCost) {
        this.defaultCost = defaultCost;
    }

    protected CostsMatrix(Double defaultCost, List<CostsEntry> entries) {
        this.defaultCost = defaultCost;
        this.entries = new ArrayList<CostsEntry>(entries);
    }
    
    /**
     * Scans from the end and returns the index of the last entry whose values equal the arguments,
     * or -1. Callers pass string forms, so Integer 3 and String "3" reach the same entry.
     */
    protected int find(Object trueValue, Object predValue) {
        for (int i = entries.size() - 1; i >= 0; --i) {
            CostsEntry entry = entries.get(i);

            if (entry.getTrueValue().equals(trueValue) &&
                entry.getPredictedValue().equals(predValue)) {
                return i;
            }
        }
        
        return -1;
    }
    
    public boolean contains(Object trueValue, Object predValue){
    
    	if (find(convertValue(trueValue), convertValue(predValue)) >= 0)
    		return true;
    	else
    		return false;
    	
    }
    
    public Double getCost(Object trueValue, Object predValue) {
        // Entries are looked up by the string form of the values
        int pos = find(convertValue(trueValue), convertValue(predValue));
        
        if (pos >= 0) {
            return entries.get(pos).getCost();
        }

        return defaultCost;
    }
    
    public Object convertInteger(Integer value){
    	
    	return Long.valueOf(value.intValue());
    }

    public Object convertLong(Long value){
    	
    	return Long.valueOf(value.longValue());
    }

    public Object convertFloat(Float value){
    	return Double.valueOf(value.floatValue());
    }

    public Object convertDouble(Double value){
    	return Double.valueOf(value.doubleValue());
    }

    public Object convertString(String value){
    	
    	return new String(value);
    }
    
    private Object convertValue(Object value){
    	return value.toString();
    }
    
    /**
     * Only non-default costs are kept. With default 1.0, setCost("a", "b", 2.0) appends an entry,
     * setCost("a", "b", 3.0) replaces it, and setCost("a", "b", 1.0) removes it so getCost falls
     * back to 1.0. Setting the default on an absent pair changes nothing and skips the copy. The
     * cost must not be null.
     */
    public void setCost(Object trueValue, Object predValue, Double cost) {
    	
    	Object v1 = convertValue(trueValue);
    	Object v2 = convertValue(predValue);
    	
        int pos = find(v1, v2);

        if (pos >= 0) {
            // The list is copied before it changes, so a clone that shares it is unaffected.
            makeUnshared();

            // Just remove the cost if it's the default cost
            if (cost.equals(defaultCost)) {
                entries.remove(pos);
            }
            else {
                entries.set(pos, new CostsEntry(v1, v2, cost));
            }
        }
        else if (!cost.equals(defaultCost)) {
            makeUnshared();
            
            entries.add(new CostsEntry(v1, v2, cost));
        }
    }
    
    public Double getDefaultCost() {
		return defaultCost;
	}

	public CostsEntry getEntry(int i) {
        return entries.get(i);
    }
    
    public int size() {
        return entries.size();
    }

    public Iterator<CostsEntry> iterator() {
        return entries.iterator();
    }
    
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        // When the shared flag is unset, only the same object is equal. Otherwise both must still
        // hold the very same entry list and equal default costs.
        if (obj == null || !(obj instanceof CostsMatrix) || !entriesShared) {
            return false;
        }
        
        CostsMatrix other = (CostsMatrix)obj;
        
        return entries == other.entries &&
               defaultCost.equals(other.defaultCost); 
    }
    
    public Object clone() {
        try {
            // The flag is set before super.clone so the copy inherits it, and both objects copy
            // the list on their next change.
            entriesShared = true;
            return super.clone();
        } catch (CloneNotSupportedException exn) {
            throw new InternalError();
       }
    }
    
    private void makeUnshared() {
        if (entriesShared) {
            entries = new ArrayList<CostsEntry>(entries);
            entriesShared = false;
        }
    }
    
    /**
     * Writes the default cost, then an entries child holding one entry child per list element,
     * each with its true value, predicted value and cost.
     */
    public void save(DocItem item) {
        item.addValue(TAG_DEFAULT_COST, defaultCost);
        DocItem costsItem = item.addItem(TAG_ENTRIES);
        
        for (Iterator<CostsEntry> it = entries.iterator(); it.hasNext(); ) {
            CostsEntry entry = it.next();
            DocItem costItem = costsItem.addItem(TAG_ENTRY);

            costItem.addValue(TAG_TRUE_VALUE, entry.getTrueValue());
            costItem.addValue(TAG_PREDICTED_VALUE, entry.getPredictedValue());
            costItem.addValue(TAG_COST, entry.getCost());
        }
    }
    
    public static CostsMatrix restore(DocItem item) throws DocumentContentException {
        Double defaultCost = new Double(item.getDoubleValue(TAG_DEFAULT_COST));
        CostsMatrix costMatrix = new CostsMatrix(defaultCost);
        // Entries are added straight to the new matrix's list, which no clone shares yet, so they
        // bypass setCost and its default-cost filter.
        List<CostsEntry> entries = costMatrix.entries;

        for (Iterator<DocItem> it = item.getItems(TAG_ENTRIES, TAG_ENTRY); it.hasNext(); ) {
            DocItem costItem = it.next();
            Object trueValue = costItem.getTypedValue(TAG_TRUE_VALUE);
            Object predValue = costItem.getTypedValue(TAG_PREDICTED_VALUE);
            Double cost = new Double(costItem.getDoubleValue(TAG_COST));
          
            entries.add(new CostsEntry(trueValue, predValue, cost));
        }
        
        return costMatrix;
    }
    
    public static class CostsEntry {
        private final Object trueValue;
        private final Object predValue;
        private final Double cost;

        public CostsEntry(Object trueValue, Object predValue, Double cost) {
            this.trueValue = trueValue;
            this.predValue = predValue;
            this.cost = cost;
        }

        public boolean equals(Object object) {
            if (object instanceof CostsEntry) {
                CostsEntry costObject = (CostsEntry)object;
    
                if (trueValue.equals(costObject.trueValue) &&
                    predValue.equals(costObject.predValue) &&
                    cost.equals(costObject.cost)) {
                    
                    return true;
                }
                
                return false;
            }
            
            return false;
        }
        
        public Object getTrueValue() {
            return trueValue;
        }

        public Object getPredictedValue() {
            return predValue;
        }

        public Double getCost() {
            return cost;
        }
    }
}
