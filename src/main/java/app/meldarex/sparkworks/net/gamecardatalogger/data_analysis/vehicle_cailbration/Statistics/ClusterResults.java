/*
 * Holds value clusters and a parallel list of their centers, entry i of each belonging together.
 * sort orders centers descending with a recursive quicksort that swaps clusters in step, keeping
 * the pairing.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.data_analysis.vehicle_cailbration.Statistics;

import java.io.Serializable;
import java.util.ArrayList;

public class ClusterResults implements Serializable {
    private ArrayList<ArrayList<Double>> clusters;
    private ArrayList<Double> centers;

    /**
     * Keeps the given lists themselves, so sort reorders the caller's lists too.
     */
    ClusterResults(ArrayList<ArrayList<Double>> clusters, ArrayList<Double> centers){
        this.clusters = clusters;
        this.centers = centers;
    }

    /**
     * Centers must be non-empty, since the first pivot read is index 0; clusters needs at least as
     * many entries as centers.
     */
    public void sort(){
        quickSort(centers, clusters, 0, centers.size()-1);
    }

    public ArrayList<ArrayList<Double>> getClusters() {
        return clusters;
    }

    public ArrayList<Double> getCenters() {
        return centers;
    }

    /**
     * Example: centers [2.1, 3.5, 1.2] become [3.5, 2.1, 1.2], with their clusters moved to match.
     */
    private static void quickSort(ArrayList<Double> c, ArrayList<ArrayList<Double>> b, int first, int last) {
        int i, j;
        double pivot;
        double k;
        ArrayList<Double> m;

        i = first;
        j = last;
        pivot = c.get((first + last)/2);

        do {
            while (c.get(i) > pivot)
                i++;
            while (c.get(j) < pivot)
                j--;

            if (i <= j) {
                k = c.get(i);
                m = b.get(i);
                b.set(i, b.get(j));
                b.set(j, m);
                c.set(i, c.get(j));
                c.set(j, k);
                i++;
                j--;
            }

        } while (i <= j);

        if (first < j) {
            quickSort(c, b, first, j);
        }
        if (i < last) {
            quickSort(c, b, i, last);
        }
    }
}
