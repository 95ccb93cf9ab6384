/*
 * Tests the two value classes behind the properties. Costs are keyed by a pair of values and fall
 * back to a default cost; priors are keyed by one value. Both are checked for clone and for save
 * to and restore from a DocItem. The assertions show that number and string keys with the same
 * text are treated as the same key.
 */
package com.obvezo.tree.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obvezo.core.extension.runtime.DocItem;
import com.obvezo.tree.table.costs.CostsMatrix;
import com.obvezo.tree.table.priors.PriorsMatrix;

import org.junit.Test;

/**
 * CostsMatrix and PriorsMatrix, which hold the two property values.
 */
public class MatricesTest {
    @Test
    public void costsDefaultAndEntries() {
        CostsMatrix costs = new CostsMatrix(2.0);
        // A pair that was never set returns the default passed to the constructor, here 2.0.
        assertEquals(2.0, costs.getCost("good", "bad"), 0);
        costs.setCost(1L, 2L, 5.0);
        // The pair was set with Long keys but is found with Integer keys, so keys match across
        // number types. The reversed pair (2, 1) is a separate entry.
        assertTrue(costs.contains(1, 2));
        assertTrue(costs.contains(1L, 2L));
        assertFalse(costs.contains(2L, 1L));
        assertEquals(5.0, costs.getCost(1, 2), 0);

        // Setting a pair to the default cost removes it, so size drops from 1 to 0.
        costs.setCost(1, 2, 2.0);
        assertEquals(0, costs.size());
        assertFalse(costs.contains(1L, 2L));
    }

    @Test
    public void costsCloneCopiesOnWrite() {
        CostsMatrix costs = new CostsMatrix();
        costs.setCost("good", "bad", 5.0);
        // After cloning, writes to the copy and later writes to the original do not reach each
        // other in either direction.
        CostsMatrix copy = (CostsMatrix)costs.clone();
        copy.setCost("good", "bad", 3.0);
        costs.setCost("bad", "good", 4.0);
        assertEquals(5.0, costs.getCost("good", "bad"), 0);
        assertEquals(3.0, copy.getCost("good", "bad"), 0);
        assertFalse(copy.contains("bad", "good"));
    }

    @Test
    public void costsSaveAndRestore() throws Exception {
        CostsMatrix costs = new CostsMatrix(0.5);
        costs.setCost("good", "bad", 5.0);
        DocItem item = new DocItem("costs");
        // The default cost is saved along with the entries, so the restored matrix keeps 0.5 as
        // its default and holds its one entry.
        costs.save(item);

        CostsMatrix restored = CostsMatrix.restore(item);
        assertEquals(0.5, restored.getDefaultCost(), 0);
        assertEquals(1, restored.size());
        assertEquals(5.0, restored.getCost("good", "bad"), 0);
    }

    @Test
    public void priorsByValueCloneAndEquals() {
        PriorsMatrix priors = new PriorsMatrix();
        // The Integer key 1 and the String "1" name the same entry, so getProbability("1") returns
        // 0.25.
        priors.setProbability(1, 0.25);
        priors.setProbability("2", 0.75);
        PriorsMatrix copy = (PriorsMatrix)priors.clone();
        assertEquals(priors, copy);

        copy.setProbability("1", 0.5);
        assertNotEquals(priors, copy);
        assertEquals(0.25, priors.getProbability("1"), 0);
        assertEquals(2, copy.size());
        // A value with no entry returns null rather than zero.
        assertNull(copy.getProbability(3));
    }

    @Test
    public void priorsSaveRestoreAndProperty() throws Exception {
        PriorsMatrix priors = new PriorsMatrix();
        priors.setProbability("good", 0.6);
        priors.setProbability("bad", 0.4);
        DocItem item = new DocItem("priors");
        priors.save(item);
        assertEquals(priors, PriorsMatrix.restore(item));

        // The Property accepts null and PriorsMatrix values and rejects other types. Saving null
        // writes an item that restores to null.
        PriorsMatrix.Property property = new PriorsMatrix.Property("priors");
        assertTrue(property.isValidValue(null));
        assertTrue(property.isValidValue(priors));
        assertFalse(property.isValidValue("good"));
        assertEquals(priors, property.copy(priors));

        DocItem empty = new DocItem("priors");
        property.saveValue(empty, null);
        assertNull(property.restoreValue(empty));
        DocItem saved = new DocItem("priors");
        property.saveValue(saved, priors);
        assertEquals(priors, property.restoreValue(saved));
    }
}
