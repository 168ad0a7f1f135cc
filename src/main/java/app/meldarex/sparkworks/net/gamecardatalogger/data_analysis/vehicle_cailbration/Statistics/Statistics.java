package app.meldarex.sparkworks.net.gamecardatalogger.data_analysis.vehicle_cailbration.Statistics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import static java.lang.Math.abs;
import static java.lang.Math.pow;
import static java.lang.Math.sqrt;

/**
 * This class implements some statistical methods
 */
public class Statistics
{

    /**
     * Finds cluster that better describes a Normal distribution
     * @param maxClusters The maximum number of clusters allowed to be returned
     * @param x data to be clustered
     * @return sorted clusters together with their centers
     */
    public static ClusterResults gMeans(int maxClusters, ArrayList<Double> x)
    {
        //Initilaise horizontal vectors of centers, clusters (that contain the x-vertical vectors) and scores of clusters' distribution.
        ArrayList<Double> centers = new ArrayList<Double>();
        ArrayList<ArrayList<Double>> clusters = new ArrayList<ArrayList<Double>>();
        ArrayList<Double> anderDarTestScores = new ArrayList<Double>();

        //Add a cluster containing all the data
        centers.add(mean(x));
        clusters.add(new ArrayList<Double>());
        clusters.get(0).addAll(x);
        // n stays the size of the whole data set, so the 5% rule below is measured against all
        // data, not against the cluster being split.
        int n = x.size();
        // The score is the KS statistic d minus a threshold that shrinks as the cluster grows, and
        // a positive score marks the cluster for splitting. For 100 values the threshold is 1.035
        // / (10 - .01 + .083) ≈ 0.103.
        anderDarTestScores.add(KSTest.test(clusters.get(0)).d - 1.035 / (Math.sqrt(clusters.get(0).size()) - .01 + .83 / Math.sqrt(clusters.get(0).size())));

        //Find cluster with max score
        double maxScore = anderDarTestScores.get(0);
        int maxIdx = 0;
        for(int i = 1; i < centers.size(); ++i)
            if(anderDarTestScores.get(i) > maxScore)
            {
                maxScore = anderDarTestScores.get(i);
                maxIdx = i;
            }


        boolean increasedNumOfClusters = true;
        // The loop ends once no score is positive. Each pass either removes the chosen cluster or
        // sets its score to 0, so the same cluster is never chosen twice.
        while(maxScore > 0)
        {
            // Clusters under 3% of all data, or of one repeated value (kMeans cannot split those),
            // are never split. Setting their score to 0 keeps them from being chosen again.
            if(clusters.get(maxIdx).size() < 0.03 * x.size() || Collections.min(clusters.get(maxIdx)).equals(Collections.max(clusters.get(maxIdx))))
            {
                anderDarTestScores.set(maxIdx, 0.);
            }
            else
            {
                //Split cluster into two with kmeans
                ClusterResults kmeansResults = kMeans(2, clusters.get(maxIdx));


                 // At the cluster limit the parent is replaced only by its larger half. The count
                 // stays the same, and the smaller half's values drop out of the result. When both
                 // halves are the same size, the second half is taken.
                 if (centers.size() == maxClusters)
                {
                    if (kmeansResults.getClusters().get(0).size() > kmeansResults.getClusters().get(1).size()) {
                        clusters.add(kmeansResults.getClusters().get(0));
                        centers.add(kmeansResults.getCenters().get(0));
                        anderDarTestScores.add(
                                KSTest.test(clusters.get(clusters.size() - 1)).d - 1.035 / (Math.sqrt(clusters.get(clusters.size() - 1).size()) - .01 + .83 / Math.sqrt(clusters.get(clusters.size() - 1).size())));
                    } else {
                        clusters.add(kmeansResults.getClusters().get(1));
                        centers.add(kmeansResults.getCenters().get(1));
                        anderDarTestScores.add(
                                KSTest.test(clusters.get(clusters.size() - 1)).d - 1.035 / (Math.sqrt(clusters.get(clusters.size() - 1).size()) - .01 + .83 / Math.sqrt(clusters.get(clusters.size() - 1).size())));
                    }
                }

                //Add the resulting clusters
                else
                {
                    increasedNumOfClusters = false;
                    // A half is kept only if it holds more than 5% of all data. If just one half
                    // qualifies, the parent is still removed and the other half's values are lost.
                    // If neither qualifies, the parent stays with score 0.
                    if (kmeansResults.getClusters().get(0).size() > n * 0.05) {
                        increasedNumOfClusters = true;
                        clusters.add(kmeansResults.getClusters().get(0));
                        centers.add(kmeansResults.getCenters().get(0));
                        anderDarTestScores.add(
                                KSTest.test(clusters.get(clusters.size() - 1)).d - 1.035 / (Math.sqrt(clusters.get(clusters.size() - 1).size()) - .01 + .83 / Math.sqrt(clusters.get(clusters.size() - 1).size())));
                    }
                    if (kmeansResults.getClusters().get(1).size() > n * 0.05) {
                        increasedNumOfClusters = true;
                        clusters.add(kmeansResults.getClusters().get(1));
                        centers.add(kmeansResults.getCenters().get(1));
                        anderDarTestScores.add(
                                KSTest.test(clusters.get(clusters.size() - 1)).d - 1.035 / (Math.sqrt(clusters.get(clusters.size() - 1).size()) - .01 + .83 / Math.sqrt(clusters.get(clusters.size() - 1).size())));
                    }
                }
                //Remove the parent cluster if acceptable or mark it
                if(increasedNumOfClusters)
                {
                    // The three lists are kept parallel by index, so the same index must be
                    // removed from each. The children were appended after the parent, so their
                    // indices just shift down by one.
                    clusters.remove(maxIdx);
                    centers.remove(maxIdx);
                    anderDarTestScores.remove(maxIdx);
                }
                else
                    anderDarTestScores.set(maxIdx, 0.);
            }

            //Find next cluster with max score
            maxScore = anderDarTestScores.get(0);
            maxIdx = 0;
            for(int i = 1; i < centers.size(); ++i)
                if(anderDarTestScores.get(i) > maxScore)
                {
                    maxScore = anderDarTestScores.get(i);
                    maxIdx = i;
                }
            // This reset matters for the limit branch, which never sets the flag itself and relies
            // on it being true so the parent gets removed.
            increasedNumOfClusters = true;
        }

        ClusterResults gMeansResults = new ClusterResults(clusters, centers);
        gMeansResults.sort();

        return gMeansResults;
    }

    /**
     * kMeans implements k-clustering algorithm
     * @param k number of clusters
     * @param x data to be clustered
     * @return clusters together with their centers
     */
    private static ClusterResults kMeans(int k, ArrayList<Double> x)
    {
        ArrayList<Double> centers = new ArrayList<Double>();
        ArrayList<Integer> newCluster;
        ArrayList<Double> newCenters;
        ArrayList<ArrayList<Double>> clusters = new ArrayList<ArrayList<Double>>();

        for(int i = 0; i < k; ++i)
            clusters.add(new ArrayList<Double>());
        //Initialize centers
        centers = initCenters(k, x);

        // Check returns true while the centers still move. The loop stops with the last centers
        // and the assignment computed from them.
        do
        {
            //Cluster data using Euclidean distance
            newCluster = Cluster(centers, x);
            //Calculate new centers
            newCenters = calcNewCenters(k, x, newCluster);

            //If new centers differ from old ones, repeat
            if (!Check(centers, newCenters))
                break;
            else
                centers = newCenters;
        }
        while(true);

        // Within each cluster, values keep the order they have in x.
        for(int i = 0; i < x.size(); ++i)
            clusters.get(newCluster.get(i)).add(x.get(i));

        return new ClusterResults(clusters, centers);
    }

    /**
     * initCenters randomly pick data from dataset as centers
     * @param k number of clusters
     * @param x data to be clustered
     * @return a list of k centers that are randomly picked from x
     */
    private static ArrayList<Double> initCenters(int k, ArrayList<Double> x)
    {
        ArrayList<Double> centers = new ArrayList<Double>();
        Random rand = new Random();
        // Each center is drawn from its own slice of x. For 10 values and k = 2 the slices are
        // indexes 0-4 and 5-9, and with 11 values index 10 is never picked. This needs x.size() >=
        // k, because a length of 0 makes nextInt throw.
        int length = x.size()/k;

        for(int i = 0; i < k; ++i)
            centers.add(x.get(rand.nextInt((i+1)*length - i*length) +i*length));

        return centers;
    }

    /**
     * Check if two list of centers differ more than 1e-9
     * @param centers_old centers of previous iteration
     * @param centers_new centers of current iteration
     * @return true if any center in old and new cluster group differ more than 1e-9, otherwise false
     */
    private static boolean Check(ArrayList<Double> centers_old, ArrayList<Double> centers_new)
    {
        // Both lists must be the same length, since only the old list's size is walked.
        for(int i = 0; i < centers_old.size(); ++i)
            if(abs(centers_old.get(i) - centers_new.get(i)) > 1.0E-9)
                return true;
        return false;
    }

    /**
     * Uses Euclidean distance metric to create the clusters
     * @param centers of the clusters
     * @param x data to be clustered
     * @return vector containing for each x value the index of the cluster it should belong to
     */
    private static ArrayList<Integer> Cluster(ArrayList<Double> centers, ArrayList<Double> x)
    {
        double min;
        int cluster;
        ArrayList<Integer> newCluster = new ArrayList<Integer>();
        //Calculate the (Euclidean) distances between every data point and each cluster center
       for(int xIdx = 0; xIdx < x.size(); ++xIdx)
       {
           min = abs(centers.get(0) - x.get(xIdx));
           cluster = 0;
           // The strict comparison sends a value that is equally close to two centers to the lower
           // index.
           for(int i = 1; i < centers.size(); ++i)
               if(abs(centers.get(i) - x.get(xIdx)) < min)
               {
                   min = abs(centers.get(i) - x.get(xIdx));
                   cluster = i;
               }
           //Store the index of the nearest center
           newCluster.add(cluster);
       }

       return newCluster;
    }

    /**
     * Calculate new cluster centers using the k-means algorithm
     * @param k number of clusters
     * @param x data to be clustered
     * @param cluster of corresponding x
     * @return centers of the clusters
     */
    private static ArrayList<Double> calcNewCenters(int k, ArrayList<Double> x, ArrayList<Integer> cluster)
    {
        ArrayList<Double> centers = new ArrayList<Double>();
        ArrayList<Integer> clusterSize = new ArrayList<Integer>();

        //Initialize new centers with zeros
        for(int i = 0; i < k; ++i)
        {
            centers.add(0.);
            clusterSize.add(0);
        }

        //Find sum of data for each cluster
        for(int i = 0; i < x.size(); ++i)
        {
            centers.set(cluster.get(i), centers.get(cluster.get(i)) + x.get(i));
            clusterSize.set(cluster.get(i), clusterSize.get(cluster.get(i)) + 1);
        }

        //calculate averages
        for(int i = 0; i < k; ++i)
            centers.set(i, centers.get(i)/clusterSize.get(i));

        return centers;
    }

    /**
     * Calculate mean value of x
     * @param x data for analysis
     * @return mean value of x
     */
    static double mean(ArrayList<Double> x)
    {
        // Empty input returns 0 rather than dividing by zero.
        if(x.size() == 0)
            return 0.;
        double mean = 0;
        for(int i = 0; i < x.size(); ++i)
            mean += x.get(i);
        return mean/x.size();
    }

    /**
     * Calculate standard deviation of x
     * @param x data for analysis
     * @return standard deviation of x
     */
    public static double std(ArrayList<Double> x)
    {
        double mean = mean(x);
        if(x.size() == 0)
            return 0.;
        double std = 0;
        for(int i = 0; i < x.size(); ++i)
            std += pow(x.get(i) - mean, 2);
        // This divides by n, not n - 1. For {1, 3} the mean is 2 and the squared sum is 2, giving
        // sqrt(2/2) = 1.
        return sqrt(std/x.size());
    }
}
