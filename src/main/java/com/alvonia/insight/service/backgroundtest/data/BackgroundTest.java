package com.alvonia.insight.service.backgroundtest.data;

import java.io.Serializable;

public class BackgroundTest implements Serializable, Comparable<BackgroundTest> {

    //the id of this test
    public int Id;

    //the url (address of the server) to be used for this test
    public String Url = "";

    //type of the test as id
    public int Type;

    //number of ping repetitions, if ping test
    public int Pings;

    //number of sockets to use, if throughput/delay test
    public int Sockets;

    //payload size, if throughput test
    public long Payload;

    //length of test, if throughput/delay test
    public int Length;

    //timestamp of when the last test was done
    public long LastTestTimestamp;

    //time to wait after test
    public int Pause;

    //interval for this test
    public long Interval;

    //reporting mode of this test
    public int Reporting;

    //condition which can be used to determine if a test can be done
    public String Condition = "";

    //probability that the test is done
    public double Probability = 1.0d;

    /**
     * Returns the timestamp for the next test
     */
    public long nextTestTimestamp(){
        // Next due time is last run plus interval, e.g. 1000 + 600 = 1600.
        return LastTestTimestamp + Interval;
    }

    /**
     * Compares itself to a background test by comparing their next test timestamps.
     */
    @Override
    public int compareTo(BackgroundTest backgroundTest) {
        // Orders by next due time, earliest first, not by Id; equal times compare as 0. Comparing
        // avoids narrowing a long difference to int, which could flip the sign.
        return nextTestTimestamp()<backgroundTest.nextTestTimestamp()?-1:nextTestTimestamp()==backgroundTest.nextTestTimestamp()?0:1;
    }
}
