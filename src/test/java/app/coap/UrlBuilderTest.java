package app.coap;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UrlBuilderTest {

    @Test
    public void gatewayPathsPutTheIdsUnderTheirCollections() {
        assertEquals("/15001/65537", UrlBuilder.deviceUrl("65537"));
        assertEquals("/15004/131073", UrlBuilder.groupUrl("131073"));
        assertEquals("/15005/131073/196608", UrlBuilder.groupSceneUrl("131073", "196608"));
        // buildSceneUrl takes the scene first and still builds group/scene.
        assertEquals("/15005/131073/196608", UrlBuilder.buildSceneUrl("196608", "131073"));
        assertEquals("/15010/262144", UrlBuilder.smartTaskUrl("262144"));
    }
}
