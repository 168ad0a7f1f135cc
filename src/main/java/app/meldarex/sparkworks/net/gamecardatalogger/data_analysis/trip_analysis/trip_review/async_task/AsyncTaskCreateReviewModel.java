/*
 * Builds a TripReviewModel in the background from two files: an XML file of ecoscore,
 * aggressiveness, shift-up and braking records, and a CSV log of GPS, timestamp, speed and rpm
 * rows. doInBackground first parses the XML into this task's lists. It then streams the CSV,
 * cutting it into RouteSegments appended to model.routeSegments and attaching ecoscores,
 * aggressiveness values and events to them by timestamp. Last, it synchronizes each segment into
 * polylines. setModel and setTripDistance must be called before execute. The callback, when set,
 * receives progress from 5 to 100 and then either success or a failure with errorCode.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.data_analysis.trip_analysis.trip_review.async_task;

import android.os.AsyncTask;
import android.util.Log;

import app.meldarex.sparkworks.net.gamecardatalogger.data_analysis.online_analysis.BrakingEventData;
import app.meldarex.sparkworks.net.gamecardatalogger.data_analysis.online_analysis.ShiftUpEventData;
import app.meldarex.sparkworks.net.gamecardatalogger.data_analysis.trip_analysis.trip_review.RouteEvent;
import app.meldarex.sparkworks.net.gamecardatalogger.data_analysis.trip_analysis.trip_review.RouteSegment;
import app.meldarex.sparkworks.net.gamecardatalogger.data_analysis.trip_analysis.trip_review.async_task.interfaces.AsyncTaskCreateReviewModelInterface;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.viewmodels.TripReviewModel;
import app.meldarex.sparkworks.net.gamecardatalogger.util.GeoUtils;

import com.cocoahero.android.geojson.Point;
import com.google.android.gms.maps.model.LatLng;
import com.opencsv.CSVReader;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;
import org.xml.sax.InputSource;

/**
 * Class that reads and parses data to be used in the TripReview module
 */
public class AsyncTaskCreateReviewModel extends AsyncTask<File, Integer, Boolean> {
    private TripReviewModel model;
    private AsyncTaskCreateReviewModelInterface callbackInterface = null;
    /**
     * 0 while no error is known, 1 for a null argument array, 2 for an argument count other than
     * two; parse failures inside the steps are caught and do not change it.
     */
    private int errorCode = 0;
    /**
     * Segment length target: a segment closes once its accumulated GPS distance in meters reaches
     * a fifth of this value, so 5000 gives cuts every 1000 m or more. If it is left at 0, every
     * GPS step after the first closes a segment.
     */
    private float tripDistance;

    /**
     * Filled by parseRouteEvents and consumed by calculateRouteSegments. Ecoscore and
     * aggressiveness times are read in order through cursors, and routeEvents shrinks as events
     * are matched to CSV rows.
     */
    private ArrayList<RouteEvent> routeEvents;
    private ArrayList<Float> routeEcoscores;
    private ArrayList<Long> routeEcoscoresTimes;
    private ArrayList<Float> routeAggressiveness;
    private ArrayList<Long> routeAggressivenessTimes;

    public void setTripDistance(float tripDistance) {
        this.tripDistance = tripDistance;
    }

    public float getTripDistance(){
        return this.tripDistance;
    }

    public void setModel(TripReviewModel model){
        this.model = model;
    }

    public void setCallbackInteface(AsyncTaskCreateReviewModelInterface callbackInterface){
        this.callbackInterface = callbackInterface;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        this.callbackInterface = null;
    }

    @Override
    protected void onCancelled(Boolean aBoolean) {
        super.onCancelled(aBoolean);
        this.callbackInterface = null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // Only the last value of each batch is forwarded, because progress is monotonic and older
        // values in a batch are already outdated.
        if( this.callbackInterface!=null && values!=null && values.length>0 ){
            this.callbackInterface.onProgressUpdate( values[values.length-1] );
        }
    }

    @Override
    protected Boolean doInBackground(File... args) {
        // Returning null rather than false still leads onPostExecute to the failure branch,
        // because it tests Boolean.TRUE.equals.
        if( args==null ){ this.errorCode = 1; return null; }
        if( args.length!=2 ){ this.errorCode = 2; return null; }
        // Argument order matters: args[0] is the CSV log and args[1] is the XML event file.
        File routeEventsFile = args[1], csvFile = args[0];

        // Parse the XML for route events
        this.parseRouteEvents( routeEventsFile );
        this.publishProgress(25);

        // Parse OBD2 log into route segments
        this.calculateRouteSegments( csvFile );
        this.publishProgress(75);

        // Sync the ecoscore data with the GPS data
        this.synchronizeSegmentEvents();
        this.publishProgress(100);

        return true;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        super.onPostExecute(success);
        // A null result from an early return counts as failure here, and onError follows
        // onModelReady(false).
        if( this.callbackInterface!=null && Boolean.TRUE.equals(success) ){
            this.callbackInterface.onModelReady( true );
        }else if( this.callbackInterface!=null ){
            this.callbackInterface.onModelReady( false );
            this.callbackInterface.onError( this.errorCode );
        }
    }

    private void synchronizeSegmentEvents() {
        for( RouteSegment routeSegment: this.model.routeSegments ){
            routeSegment.synchronize();
        }
    }

    /**
     * The lists are reset on every call; with a null file they stay empty, so the CSV pass
     * attaches no ecoscores, aggressiveness values or XML events.
     */
    private void parseRouteEvents( File rawGpsDataFile ){
        this.routeEvents = new ArrayList<>();
        this.routeEcoscores = new ArrayList<>();
        this.routeEcoscoresTimes = new ArrayList<>();
        this.routeAggressiveness = new ArrayList<>();
        this.routeAggressivenessTimes = new ArrayList<>();
        if( rawGpsDataFile!=null ){
            try {
                Element route = this.getRootElement(rawGpsDataFile);

                // If getRootElement returned null, this falls back to Unknown Vehicle, and the
                // next call on route throws into the outer catch, leaving every list empty.
                try {
                    this.model.vehicleName.postValue(route.getChild("vehicle_name").getValue());
                }catch (Exception e){
                    this.model.vehicleName.postValue( "Unknown Vehicle" );
                }

                // Add Ecoscores
                List<Element> ecoscores = route.getChildren("ecoscore");
                for( Element ecoscore: ecoscores ){
                    // Records with a missing or empty value or time are skipped. A present but
                    // non-numeric value makes parseFloat throw, which ends parsing of all
                    // remaining record types through the outer catch.
                    if(ecoscore.getChild("value")==null || ecoscore.getChild("value").getValue().equals(""))
                        continue;
                    if(ecoscore.getChild("time")==null || ecoscore.getChild("time").getValue().equals(""))
                        continue;

                    float value = Float.parseFloat( ecoscore.getChild("value").getValue() );
                    long time = Long.parseLong( ecoscore.getChild("time").getValue() );

                    this.routeEcoscores.add(value);
                    this.routeEcoscoresTimes.add(time);
                }
                // Intermediate progress: 5 after ecoscores, 10 after aggressiveness, 18 after
                // shift-ups and 25 after braking, all within the first quarter reported by
                // doInBackground.
                this.publishProgress(5);

                //Add Aggressiveness
                List<Element> aggressivenesses = route.getChildren("aggressiveness");
                for (Element aggressiveness : aggressivenesses) {
                    if(aggressiveness.getChild("value")==null || aggressiveness.getChild("value").getValue().equals(""))
                        continue;
                    if(aggressiveness.getChild("time")==null || aggressiveness.getChild("time").getValue().equals(""))
                        continue;

                    float aggressiveness_value = Float.parseFloat( aggressiveness.getChild("value").getValue() );
                    long aggressiveness_time = Long.parseLong( aggressiveness.getChild("time").getValue() );

                    this.routeAggressiveness.add(aggressiveness_value);
                    this.routeAggressivenessTimes.add(aggressiveness_time);
                }
                this.publishProgress(10);

                // Add Shift Up Events
                List<Element> shiftUpEvents = route.getChildren("shift_up");
                for( Element shiftUpEvent: shiftUpEvents ){
                    if(shiftUpEvent.getChild("rpm")==null || shiftUpEvent.getChild("rpm").getValue().equals("") )
                        continue;
                    if(shiftUpEvent.getChild("duration")==null || shiftUpEvent.getChild("duration").getValue().equals("") )
                        continue;
                    if(shiftUpEvent.getChild("gearFrom")==null || shiftUpEvent.getChild("gearFrom").getValue().equals("") )
                        continue;
                    if(shiftUpEvent.getChild("gearTo")==null || shiftUpEvent.getChild("gearTo").getValue().equals(""))
                        continue;
                    if(shiftUpEvent.getChild("time")==null || shiftUpEvent.getChild("time").getValue().equals("") )
                        continue;
                    int rpm = Integer.parseInt( shiftUpEvent.getChild("rpm").getValue() );
                    int gearFrom = Integer.parseInt( shiftUpEvent.getChild("gearFrom").getValue() );
                    int gearTo = Integer.parseInt( shiftUpEvent.getChild("gearTo").getValue() );
                    long duration = Long.parseLong( shiftUpEvent.getChild("duration").getValue() );
                    long time = Long.parseLong( shiftUpEvent.getChild("time").getValue() );

                    // The constructor takes gears first, then rpm, time and duration, in a
                    // different order from the XML children.
                    ShiftUpEventData shiftUpEventData =new ShiftUpEventData( gearFrom, gearTo, rpm, time, duration);
                    // The type must be 1 before setShiftUpEventData is called, because the setter
                    // ignores any other type.
                    RouteEvent re = new RouteEvent( 1 );
                    re.setStartTime(time);
                    // The stop time is the start plus 200, whatever the duration says, which puts
                    // it inside the ±200 window used to assign stop locations.
                    re.setStopTime(time+200);
                    re.setShiftUpEventData( shiftUpEventData );
                    routeEvents.add(re);
                }
                this.publishProgress(18);

                // Add Braking Events
                List<Element> brakeEvents = route.getChildren("brake_event");
                for( Element brakeEvent: brakeEvents ){
                    if(brakeEvent.getChild("startTime")==null || brakeEvent.getChild("startTime").getValue().equals(""))
                        continue;
                    if(brakeEvent.getChild("stopTime")==null || brakeEvent.getChild("stopTime").getValue().equals(""))
                        continue;
                    if(brakeEvent.getChild("duration")==null || brakeEvent.getChild("duration").getValue().equals(""))
                        continue;
                    // Only the presence of factors is checked; its first four children are read by
                    // position, so fewer than four throws and ends parsing through the outer
                    // catch.
                    if(brakeEvent.getChild("factors")==null)
                        continue;
                    long startTime = Long.parseLong( brakeEvent.getChild("startTime").getValue() );
                    long stopTime = Long.parseLong( brakeEvent.getChild("stopTime").getValue() );
                    long duration = Long.parseLong( brakeEvent.getChild("duration").getValue() );
                    float[] factors = new float[4];
                    factors[0] = Float.parseFloat( brakeEvent.getChild("factors").getChildren().get(0).getValue() );
                    factors[1] = Float.parseFloat( brakeEvent.getChild("factors").getChildren().get(1).getValue() );
                    factors[2] = Float.parseFloat( brakeEvent.getChild("factors").getChildren().get(2).getValue() );
                    factors[3] = Float.parseFloat( brakeEvent.getChild("factors").getChildren().get(3).getValue() );

                    BrakingEventData brakingEventData = new BrakingEventData( factors, duration, startTime, stopTime );
                    RouteEvent re = new RouteEvent( 0 );
                    re.setBrakingEventData( brakingEventData );
                    re.setStartTime(startTime);
                    re.setStopTime(stopTime);
                    routeEvents.add(re);
                }
                this.publishProgress(25);
            }catch (Exception e){e.printStackTrace();}
        }
    }

    /**
     * Requires a header row naming Latitude, Longitude, Timestamp, Vehicle Speed and Engine RPM.
     * If a column is missing, columnNames.get returns null and unboxing throws, so the catch
     * leaves the segment in progress out of the model. Each row adds its point, samples and events
     * to the current segment, and a new segment starts when the distance or event limit is hit.
     */
    private void calculateRouteSegments( File rawCanDataFile ){
        RouteSegment routeSegment = new RouteSegment();
        // Declared outside the loop so that the final setEndTime uses the last row's value, which
        // is 0 if that row had no timestamp.
        Long timestamp = 0L;
        CSVReader reader = null;
        if(rawCanDataFile!=null){
            try {
                reader = new CSVReader(new FileReader(rawCanDataFile));
                String[] nextLine;
                String[] header;
                header = reader.readNext();
                Map<String, Integer> columnNames = new HashMap<>();
                for(int i = 0; i<header.length; i++){
                    columnNames.put(header[i], i);
                }
                LatLng previousLatLng = null;
                int k = 0, l = 0;
                double distance = 0;

                // Monitor coasting and high-rpm events
                RouteEvent coastingEvent = null;
                RouteEvent spinEvent = null;
                boolean coasting = false, spinning = false;

                while ((nextLine = reader.readNext()) != null) {
                    // Rows with at most one field and comment rows starting with # are skipped
                    // before any column is read.
                    if(nextLine.length<=1 || nextLine[0].startsWith("#")){ continue; }
                    // Add Coordinate Point
                    LatLng latlng = null;
                    if(nextLine[columnNames.get("Latitude")]!=null && !nextLine[columnNames.get("Latitude")].equals("") && nextLine[columnNames.get("Longitude")]!=null && !nextLine[columnNames.get("Longitude")].equals(""))
                        latlng = new LatLng(Double.parseDouble(nextLine[columnNames.get("Latitude")]), Double.parseDouble(nextLine[columnNames.get("Longitude")]));
                    // Extract timestamp
                    timestamp = 0L;
                    if( nextLine[columnNames.get("Timestamp")]!=null && !nextLine[columnNames.get("Timestamp")].equals("")){
                        timestamp = Long.parseLong(nextLine[columnNames.get("Timestamp")]);
                        if( routeSegment.getStartTime()==0 )
                            routeSegment.setStartTime( timestamp );

                        // Check for ecoscore calculation
                        while( k<this.routeEcoscoresTimes.size() && this.routeEcoscoresTimes.get(k)<=timestamp-100 ){ k++; }
                        if( k<this.routeEcoscoresTimes.size() && Math.abs( timestamp-this.routeEcoscoresTimes.get(k) )<100 ){
                            routeSegment.addEcoscore(this.routeEcoscores.get(k), this.routeEcoscoresTimes.get(k), latlng );
                            k++;
                        }

                        // Check for aggressiveness calculation
                        while( l<this.routeAggressivenessTimes.size() && this.routeAggressivenessTimes.get(l)<=timestamp-100 ){ l++; }
                        if( l<this.routeAggressivenessTimes.size() && Math.abs( timestamp-this.routeAggressivenessTimes.get(l) )<100 ){
                            routeSegment.addAggressiveness(this.routeAggressiveness.get(l), this.routeAggressivenessTimes.get(l), latlng );
                            l++;
                        }

                        // Check for event crossing
                        routeSegment.addEvents( this.findEventsFromTimestamp( timestamp, latlng ) );
                        this.finalizeEvents( routeSegment, timestamp, latlng );
                    }

                    // Extract speed
                    int speed = -1;
                    if(nextLine[columnNames.get("Vehicle Speed")]!=null && !nextLine[columnNames.get("Vehicle Speed")].equals("")){
                        speed = Integer.parseInt(nextLine[columnNames.get("Vehicle Speed")]);
                        routeSegment.addSpeedValue( speed );
                    }

                    // Extract RPM
                    int rpm = -1;
                    if(nextLine[columnNames.get("Engine RPM")]!=null && !nextLine[columnNames.get("Engine RPM")].equals("")){
                        rpm = Integer.parseInt(nextLine[columnNames.get("Engine RPM")]);
                        routeSegment.addRpmValue( rpm );
                    }

                    // The point goes to the segment being closed, and the new segment only starts
                    // collecting from the next point, so adjacent segments do not share a point.
                    if(latlng!=null){
                        routeSegment.addLatLng( latlng, timestamp );
                        if(previousLatLng == null) {
                            previousLatLng = latlng;
                        } else {
                            distance += GeoUtils.distance(new Point(previousLatLng.latitude, previousLatLng.longitude), new Point(latlng.latitude, latlng.longitude), "meters");
                            // The event count includes coasting and spinning events added below,
                            // so busy stretches are cut into shorter segments even before the
                            // distance target is reached.
                            if(distance >= tripDistance / 5 || routeSegment.getEventsSize() >= 10) {
                                routeSegment.setDistance(distance);
                                distance = 0;
                                routeSegment.setEndTime(timestamp);
                                this.model.routeSegments.add(routeSegment);
                                routeSegment = new RouteSegment();
                                routeSegment.setStartTime(timestamp);
                            }
                            previousLatLng = latlng;
                        }
                    }

                    // Check if coasting
                    if( speed==0 ){
                        if( !coasting ){
                            coastingEvent = new RouteEvent(2);
                            coastingEvent.setStartLoc( latlng );
                            coastingEvent.setStartTime( timestamp );
                            coasting = true;
                        }
                    }else if( coasting && speed>5 ){
                        coastingEvent.setStopTime( timestamp );
                        coastingEvent.setStopLoc( latlng );
                        routeSegment.addEvent( coastingEvent );
                        coasting = false;
                    }

                    // Check if spinning
                    if( rpm>=2500 ){
                        if( !spinning ){
                            spinEvent = new RouteEvent(3);
                            spinEvent.setStartTime( timestamp );
                            spinEvent.setStartLoc( latlng );
                            spinning = true;
                        }
                    }else if( spinning ){
                        spinEvent.setStopTime( timestamp );
                        spinEvent.setStopLoc( latlng );
                        routeSegment.addEvent( spinEvent );
                        spinning = false;
                    }
                }
                // The last segment is always appended, even when it holds no points.
                routeSegment.setDistance(distance);
                routeSegment.setEndTime(timestamp);
                this.model.routeSegments.add(routeSegment);
            } catch (Exception e){ e.printStackTrace(); }
            finally {
                if( reader!=null ){
                    try { reader.close(); } catch (IOException e){ e.printStackTrace(); }
                }
            }
        }
    }

    /**
     * Returns null when the file cannot be read or parsed; callers must handle that.
     */
    private Element getRootElement(File file){
        SAXBuilder jdomBuilder = new SAXBuilder();
        // Do not resolve external entities
        jdomBuilder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
        Document jdomDocument;
        try {
            jdomDocument = jdomBuilder.build( file );
            return jdomDocument.getRootElement();
        } catch (IOException | JDOMException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Claims each pending event that has no start location yet and starts within 200 units of this
     * row, setting that location. Events without a start time are logged and stay in the list.
     * Claimed events are removed after the scan, by identity since RouteEvent keeps Object
     * equality, so a later row cannot claim them again.
     */
    private ArrayList<RouteEvent> findEventsFromTimestamp(Long timestamp, LatLng location){
        ArrayList<RouteEvent> events = new ArrayList<>();
        RouteEvent event;
        Iterator<RouteEvent> iterator = this.routeEvents.iterator();
        while(iterator.hasNext()){
            event = iterator.next();
            if( event.getStartTime()==null ){
                Log.d("TripReview", "RouteEvent without start time");
                continue;
            }
            if( null==event.getStartLoc() && Math.abs(event.getStartTime()-timestamp)<200 ){
                event.setStartLoc(location);
                events.add(event);
            }
        }
        for( RouteEvent e: events ){ this.routeEvents.remove(e); }
        return events;
    }

    /**
     * Fills a stop location from the first row within 200 units of the stop time, then leaves it
     * unchanged because only null stop locations are set.
     */
    private void finalizeEvents(RouteSegment routeSegment, Long timestamp, LatLng latlng){
        for( RouteEvent e: routeSegment.getEvents() ){
            if( e.getStopTime()!=null && null==e.getStopLoc() && Math.abs(e.getStopTime() - timestamp)<200 ){
                e.setStopLoc(latlng);
            }
        }
    }
}
