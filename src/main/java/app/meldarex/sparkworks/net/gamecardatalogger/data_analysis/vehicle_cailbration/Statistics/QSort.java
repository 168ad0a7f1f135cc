package app.meldarex.sparkworks.net.gamecardatalogger.data_analysis.vehicle_cailbration.Statistics;

import java.util.ArrayList;

/**
 * Class that contains the implementation of quick sort algorithm.
 */
class QSort {

    /**
     * Perform quick sort algorithm on the given values array
     * @param values the values to sort
     */
    static void sort(ArrayList<Double> values) {
        // Sorts ascending, in place. The list must be non-empty, because an empty list makes the
        // pivot read get(0) throw.
        qucikSort(values, 0, values.size()-1);
    }

    /**
     * Divide the values in two sub arrays and perform quick sort on each one
     * @param values values to sort
     * @param first the index of the first element
     * @param last the index of the last element
     */
    private static void qucikSort(ArrayList<Double> values, int first, int last) {
        int i, j;
        double pivot;
        double h;

        i = first;
        j = last;
        pivot = values.get((first + last)/2);

        // i and j cross over the middle pivot. Elements equal to the pivot stop both scans, so i
        // and j always stay in range.
        do {
            while (values.get(i)< pivot)
                i++;
            while (values.get(j)> pivot)
                j--;

            if (i <= j) {
                h = values.get(i);
                values.set(i, values.get(j));
                values.set(j, h);
                i++;
                j--;
            }

        } while (i <= j);

        if (first < j) {
            qucikSort(values, first, j);
        }
        if (i < last) {
            qucikSort(values, i, last);
        }
    }

}
