/*
 * RxJava mapping step. It casts its input to an Object array, passes that array and the held
 * connections list to ConnectionHelper.addConnections, and emits the held list object.
 */
package com.zalviren.carbon.provider.helper;

import com.zalviren.carbon.model.entity.Connection;

import io.reactivex.functions.Function;

import java.util.ArrayList;

public final class ConnectionCombineFunction implements Function {

    public final ArrayList<Connection> connections;

    public ConnectionCombineFunction(ArrayList<Connection> connections) {
        super();
        this.connections = connections;
    }

    @Override
    public final Object apply(Object o) throws Exception {
        // A value that is not an array throws ClassCastException here, which RxJava delivers
        // downstream as an error.
        Object[] connectionArray = (Object[]) o;
        ConnectionHelper.addConnections(connections, connectionArray);
        return connections;
    }

}
