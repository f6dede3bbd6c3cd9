/*
 * Parses an answer listing two domains, each with one node, and checks that getIpList on the
 * resulting table returns only the node under the domain named lws, with nothing from the other
 * domain.
 */
package com.selrovel.protocol.schedule;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/**
 * Reading a route lookup answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AladdinParserTest {

    @Test
    public void eachDomainOfTheAnswerKeepsItsOwnNodes() {
        RouteTable table = AladdinParser.parseDomainJson("{\"domainList\":["
                + "{\"name\":\"lws\",\"ipList\":[\"10.0.0.1:443\"]},"
                + "{\"name\":\"other\",\"ipList\":[\"10.0.0.2:80\"]}]}");
        assertEquals(Arrays.asList("10.0.0.1:443"), AladdinParser.getIpList(table));
    }
}
