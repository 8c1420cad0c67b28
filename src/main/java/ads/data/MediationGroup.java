/*
 * Chains groups of ad units that share one mediation type and name through parent links, with the
 * newest batch at the top.
 */
package ads.data;

import com.drarania.abcenter.util.CheckUtil;

import ads.core.MediationType;

import java.util.List;

public class MediationGroup {
    private MediationGroup parent;
    private MediationType placementType;
    private final List<AdInfo> items;
    private final String name;

    public MediationGroup(MediationType placementType, String name, List<AdInfo> items) {
        this.items = items;
        this.placementType = placementType;
        this.name = name;
    }

    /**
     * Wraps the list in a new group and hangs it above the current root, so after g.addItems(A)
     * then g.addItems(B), getRoot returns B's group; a null or empty list adds nothing.
     */
    public void addItems(List<AdInfo> items) {
        if (CheckUtil.isListNullOrEmpty(items)) {
            return;
        }

        MediationGroup g = new MediationGroup(placementType, name, items);
        MediationGroup top = this.getRoot();
        top.setParent(g);
    }

    public MediationGroup getRoot() {
        MediationGroup g = this;

        for (; g.getParent() != null; g = g.getParent());

        return g;
    }

    public MediationType getPlacementType() {
        return placementType;
    }

    public List<AdInfo> getItems() {
        return items;
    }

    public MediationGroup getParent() {
        return parent;
    }

    public void setParent(MediationGroup parent) {
        this.parent = parent;
    }
}
