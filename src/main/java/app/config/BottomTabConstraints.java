/*
 * Fixes two bottom-tab positions as constants: index 0 for the tab that requires scanning and
 * index 1 for the scanner tab. Every instance holds the same values, so all instances are equal
 * and print alike.
 */
package app.config;

public final class BottomTabConstraints {
    public final int indexOfTabRequiresScanning = 0;
    public final int indexOfScannerTab = 1;

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BottomTabConstraints)) {
            return false;
        }
        BottomTabConstraints bottomTabConstraints = (BottomTabConstraints) obj;
        if (this.indexOfTabRequiresScanning == bottomTabConstraints.indexOfTabRequiresScanning && this.indexOfScannerTab == bottomTabConstraints.indexOfScannerTab) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        // Always 0*31 + 1 = 1, because both fields are constants.
        return (this.indexOfTabRequiresScanning * 31) + this.indexOfScannerTab;
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("BottomTabConstraints(indexOfTabRequiresScanning=");
        sb.append(this.indexOfTabRequiresScanning);
        sb.append(", indexOfScannerTab=");
        sb.append(this.indexOfScannerTab);
        sb.append(')');
        return sb.toString();
    }
}
