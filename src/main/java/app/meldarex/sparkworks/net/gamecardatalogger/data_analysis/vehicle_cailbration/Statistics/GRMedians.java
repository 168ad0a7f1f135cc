/*
 * Computes one median per group of values, sorting each group in place first: the platform sort on
 * API 24 and later, otherwise the local descending quicksort. The sort direction doesn't change
 * the median.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.data_analysis.vehicle_cailbration.Statistics;

import android.os.Build;

import java.util.ArrayList;

public class GRMedians {

    /**
     * Every group must be non-empty; an empty one makes the index reads throw. Groups are left
     * sorted for the caller.
     */
    public static ArrayList<Double> getMedians(ArrayList<ArrayList<Double>> groups){
        ArrayList<Double> medians = new ArrayList<>();
        for(int i=0;i<groups.size();i++)
        {
            if (Build.VERSION.SDK_INT >= 24){
                groups.get(i).sort(Double::compare);
            }else{
                quickSort(groups.get(i), 0 ,groups.get(i).size()-1);
                groups.set(i,groups.get(i));
            }
        }

        for(int i = 0;i<groups.size();i++)
        {
            // Odd size takes the middle element, e.g. [2, 9, 4] gives 4; even size averages the
            // two middle ones, e.g. [1, 3, 4, 5] gives 3.5.
            if (groups.get(i).size() % 2 == 1){
                medians.add(groups.get(i).get(groups.get(i).size() / 2));
            }
            else{
                medians.add((groups.get(i).get((groups.get(i).size() / 2) - 1) + groups.get(i).get(groups.get(i).size() / 2)) / 2);
            }

        }

        return medians;
    }

    private static void quickSort(ArrayList<Double> c, int first, int last) {
        int i, j;
        double pivot;
        double k;

        i = first;
        j = last;
        pivot = c.get((first + last)/2);

        while (i <= j) {
            while (c.get(i) > pivot)
                i++;
            while (c.get(j)< pivot)
                j--;
            if (i <= j) {
                k = c.get(i);
                c.set(i, c.get(j));
                c.set(j, k);
                i++;
                j--;
            }
        };
        if (first < j)
            quickSort(c, first, j);
        if (i < last)
            quickSort(c, i, last);
    }
}
