/*
 * Runs one gateway action, chosen by the integer type. Types 0 and 1 send a stored accessory to
 * the cloud service under an update or an add path. Type 2 builds a one-light accessory and pushes
 * an on/off value. Any other type builds a commissioning request and sends it as JSON. The
 * arguments live in final fields, and the services are read from the owning controller only when
 * run() executes, so intArg and stringArg mean different things for each type.
 */
package com.selravik.tradfri.lighting.shared.manager;

import com.google.gson.GsonBuilder;
import com.selravik.tradfri.lighting.ipso.HSAccessory;
import com.selravik.tradfri.lighting.ipso.Light;
import com.selravik.tradfri.lighting.shared.model.CommissioningRequestModel;
import com.selravik.tradfri.lighting.util.FrevkensExclusionStrategy;
import network.requests.AccessoryUpdater;
import network.requests.CommissioningRequester;
import app.analytics.Logger2;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class ManagerTask implements Runnable {

    /**
     * Each field is read once in run(). For types 0 and 1, intArg is an accessory id; for type 2
     * it is the on/off value; otherwise it is a group id or -1.
     */
    public final int type;
    public final LightingController owner;
    public final int intArg;
    public final String stringArg;

    public ManagerTask(LightingController owner, int intArg, String stringArg, int type) {
        this.type = type;
        this.owner = owner;
        this.intArg = intArg;
        this.stringArg = stringArg;
    }

    @Override
    public final void run() {
        int type = this.type;
        String stringArg = this.stringArg;
        int intArg = this.intArg;
        LightingController owner = this.owner;

        // 0: update accessory, 1: add accessory, 2: switch a light, otherwise start commissioning
        switch (type) {
            case 0 : {
                // The store is keyed by the id as a decimal string, so intArg 65537 looks up
                // "65537". The same int and the string argument are then passed to the cloud call.
                final HSAccessory accessory = owner.store.getAccessory(intArg+"");
                owner.cloudService.pairSyladex(intArg, stringArg, "/15011/9110/update", accessory);
                break;
            }
            case 1 : {
                final HSAccessory accessory = owner.store.getAccessory(intArg+"");
                owner.cloudService.pairSyladex(intArg, stringArg, "/15011/9110/add", accessory);
                break;
            }
            case 2 : {
                final AccessoryUpdater accessoryUpdater = owner.accessoryStore;
                final Light light = new Light();

                // The light carries only the on/off value. The instance id set from stringArg says
                // which accessory the update targets.
                light.setDeviceControlOnOff(intArg);

                final ArrayList<Light> lightList = new ArrayList<Light>();
                lightList.add(light);

                final HSAccessory hsAccessory = new HSAccessory();

                hsAccessory.setLightList(lightList);
                hsAccessory.setInstanceId(stringArg);
                // The parameter list passed to sendAccessory holds these two fixed keys, in this
                // order.
                final ArrayList<String> parameterList = new ArrayList<String>();
                parameterList.add("5849");
                parameterList.add("3311");

                accessoryUpdater.sendAccessory(hsAccessory, parameterList, false);
                break;
            }
            default : {
                final ReentrantReadWriteLock writeLock = LightingController.instanceLock;
                Logger2.release();
                final CommissioningRequester requester = owner.deviceService;
                // These are fixed keys for the exclusion strategy. 9061 is always listed, and
                // intArg decides below which of the other two is added.
                String get9061 = "9061";
                String get9001 = "9001";
                String get9064 = "9064";
                final ArrayList<String> list = new ArrayList<String>();
                list.add(get9061);
                int get180 = 180;
                final CommissioningRequestModel commissioningRequestModel = new CommissioningRequestModel();
                commissioningRequestModel.setCommissioningMode(get180);

                // -1 means there is no existing group id, so the request names a new group from
                // stringArg and lists 9001. Any other value, including 0, sets the group id and
                // lists 9064.
                if (intArg == -1) {
                    commissioningRequestModel.setGroupName(stringArg);
                    list.add(get9001);
                } else {
                    commissioningRequestModel.setCommissioningGroupId(intArg);
                    list.add(get9064);
                }

                // The key list goes into the exclusion strategy, which Gson consults for each
                // field while serialising the model. A new Gson is built on every run.
                final String json = new GsonBuilder().setExclusionStrategies(new FrevkensExclusionStrategy(list)).create().toJson(commissioningRequestModel);
                requester.sendCommissioning(json);
            }
        }
    }
}
