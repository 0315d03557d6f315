/*
 * Pairs a progress message with its ProgressEnum type for the generic serializer. The type is
 * written first because readFrom uses it to choose the class that decodes the message.
 */
package com.alvonia.insight.speedtest.common.progress;

import com.alvonia.insight.serialization.api.CustomSerializable;
import com.alvonia.insight.serialization.SerializationException;
import com.alvonia.insight.serialization.GenericInput;
import com.alvonia.insight.serialization.GenericOutput;

public class ProgressMessageEnvelope implements CustomSerializable {
	public ProgressEnum progressType;
	public ProgressInterface msg;
	
	/**
	 * The type is taken from src itself, so it always matches the message.
	 */
	public static ProgressMessageEnvelope fromProgressInterface (ProgressInterface src) {
		ProgressMessageEnvelope ret = new ProgressMessageEnvelope();
		ret.progressType = src.getProgressType();
		ret.msg = src;
		
		return ret;
	}

	@Override
	public void readFrom(GenericInput input)
			throws SerializationException {
		String name = input.readFieldName();
		
		// Fields must come as "type" then "msg"; any other name, or the two in the other order,
		// aborts the read with SerializationException.
		if (!name.equals("type"))
			throw new SerializationException("Eror on reading: Unknown/unexpected field \"" + name + "\"");
		
		progressType = (ProgressEnum) input.readObject(ProgressEnum.class);
		
		name = input.readFieldName();
		
		if (!name.equals("msg"))
			throw new SerializationException("Eror on reading: Unknown/unexpected field \"" + name + "\"");
		
		msg = (ProgressInterface) input.readObject(progressType.getMessageClass());
	}

	@Override
	public void writeTo(GenericOutput output) throws SerializationException {
		// Uses the same field names and order that readFrom checks, so written output reads back.
		output.writeFieldName("type");
		output.writeObject(progressType);
		
		output.writeFieldName("msg");
		output.writeObject(msg);		
	}

}
