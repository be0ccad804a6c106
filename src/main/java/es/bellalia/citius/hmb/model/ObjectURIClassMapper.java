/*
 * Keeps a fixed two-way lookup between type URIs and Java classes, covering XML Schema datatypes,
 * the RDFS Class term and the model classes of this package. Both maps are filled once in the
 * static initializer. The two static methods only read them, so every lookup is a single HashMap
 * get with no fallback. URI-to-class is many-to-one while the reverse map holds one URI per class,
 * so turning a URI into a class and back can give a different URI than the one started with.
 */
package es.bellalia.citius.hmb.model;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;

import javax.xml.datatype.Duration;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Holds only static state and static methods; it has no instance fields, and nothing shown creates
 * an instance.
 */
public class ObjectURIClassMapper {

    /**
     * Forward map keyed by the full URI string, fragment included; a key matches only on exact,
     * case-sensitive string equality, and several keys can share one class value.
     */
    private static final Map<String, Class> uriToClass;
    /**
     * Reverse map with one URI per class; its key set is smaller than uriToClass's because every
     * class that appears under several URIs collapses into one entry here.
     */
    private static final Map<Class, String> classToUri;

    static {
        // Both maps are filled only in this block, during class initialization, before either
        // lookup method can run; nothing shown writes to them afterwards.
        uriToClass = new HashMap<String, Class>();
        classToUri = new HashMap<Class, String>();
        // Several URIs below share one class. classToUri then keeps only the URI from the last put
        // for that class, so reordering these lines changes what getUriForClass returns. The
        // unsigned and the narrower calendar types are put only where the class has no URI yet, so
        // Integer, Long, Short and XMLGregorianCalendar keep int, long, short and dateTime.
        uriToClass.put("http://www.w3.org/2001/XMLSchema#string", String.class);
        // Each pair below puts the same two values into both maps; a typo in one half would make
        // the forward and reverse lookups disagree, so an edit must change both lines together.
        classToUri.put(String.class, "http://www.w3.org/2001/XMLSchema#string");
        // xsd:integer has no size limit, hence BigInteger; xsd:int is the 32-bit type and gets
        // Integer on the next pair, so getClassForUri of the integer URI gives BigInteger.class,
        // not Integer.class.
        uriToClass.put("http://www.w3.org/2001/XMLSchema#integer", BigInteger.class);
        classToUri.put(BigInteger.class, "http://www.w3.org/2001/XMLSchema#integer");
        uriToClass.put("http://www.w3.org/2001/XMLSchema#int", Integer.class);
        classToUri.put(Integer.class, "http://www.w3.org/2001/XMLSchema#int");
        uriToClass.put("http://www.w3.org/2001/XMLSchema#long", Long.class);
        classToUri.put(Long.class, "http://www.w3.org/2001/XMLSchema#long");
        uriToClass.put("http://www.w3.org/2001/XMLSchema#short", Short.class);
        classToUri.put(Short.class, "http://www.w3.org/2001/XMLSchema#short");
        // xsd:decimal maps to BigDecimal, so arbitrary-precision decimals are not narrowed to
        // Double; float and double get their own wrapper classes below.
        uriToClass.put("http://www.w3.org/2001/XMLSchema#decimal", BigDecimal.class);
        classToUri.put(BigDecimal.class, "http://www.w3.org/2001/XMLSchema#decimal");
        uriToClass.put("http://www.w3.org/2001/XMLSchema#float", Float.class);
        classToUri.put(Float.class, "http://www.w3.org/2001/XMLSchema#float");
        uriToClass.put("http://www.w3.org/2001/XMLSchema#double", Double.class);
        classToUri.put(Double.class, "http://www.w3.org/2001/XMLSchema#double");
        uriToClass.put("http://www.w3.org/2001/XMLSchema#boolean", Boolean.class);
        classToUri.put(Boolean.class, "http://www.w3.org/2001/XMLSchema#boolean");
        // xsd:byte is the signed 8-bit type, matching Byte; the unsigned byte type goes to Short
        // further down, because its range does not fit in Byte.
        uriToClass.put("http://www.w3.org/2001/XMLSchema#byte", Byte.class);
        classToUri.put(Byte.class, "http://www.w3.org/2001/XMLSchema#byte");
        uriToClass.put("http://www.w3.org/2001/XMLSchema#dateTime", XMLGregorianCalendar.class);
        classToUri.put(XMLGregorianCalendar.class, "http://www.w3.org/2001/XMLSchema#dateTime");
        // Byte[] is the boxed array class, not byte[]; getClassForUri returns Byte[].class for
        // both binary encodings, and getUriForClass(byte[].class) finds no entry because
        // byte[].class and Byte[].class are different Class objects.
        uriToClass.put("http://www.w3.org/2001/XMLSchema#base64Binary", Byte[].class);
        classToUri.put(Byte[].class, "http://www.w3.org/2001/XMLSchema#base64Binary");
        // This unguarded put replaces the base64Binary entry from the line above, so a
        // base64Binary URI mapped to Byte[] and back comes out as the hexBinary URI.
        uriToClass.put("http://www.w3.org/2001/XMLSchema#hexBinary", Byte[].class);
        classToUri.put(Byte[].class, "http://www.w3.org/2001/XMLSchema#hexBinary");
        // xsd:unsignedInt runs from 0 to 4294967295, which overflows Integer's maximum of
        // 2147483647, so it maps to Long; since Long already holds the long URI, the containsKey
        // test below is true and nothing is replaced.
        uriToClass.put("http://www.w3.org/2001/XMLSchema#unsignedInt", Long.class);
        if (!classToUri.containsKey(Long.class))
            classToUri.put(Long.class, "http://www.w3.org/2001/XMLSchema#unsignedInt");
        // xsd:unsignedShort tops out at 65535, above Short's 32767, so it maps to Integer; the
        // guard again finds Integer already present with the int URI.
        uriToClass.put("http://www.w3.org/2001/XMLSchema#unsignedShort", Integer.class);
        if (!classToUri.containsKey(Integer.class))
            classToUri.put(Integer.class, "http://www.w3.org/2001/XMLSchema#unsignedShort");
        // xsd:unsignedByte tops out at 255, above Byte's 127, so it maps to Short; with Short
        // already registered under short, the guarded put is skipped.
        uriToClass.put("http://www.w3.org/2001/XMLSchema#unsignedByte", Short.class);
        if (!classToUri.containsKey(Short.class))
            classToUri.put(Short.class, "http://www.w3.org/2001/XMLSchema#unsignedByte");
        // The time, date and g URIs all resolve to XMLGregorianCalendar on lookup by URI; each
        // guard is false because dateTime was put first, so these three exist only in uriToClass.
        uriToClass.put("http://www.w3.org/2001/XMLSchema#time", XMLGregorianCalendar.class);
        if (!classToUri.containsKey(XMLGregorianCalendar.class))
            classToUri.put(XMLGregorianCalendar.class, "http://www.w3.org/2001/XMLSchema#time");
        uriToClass.put("http://www.w3.org/2001/XMLSchema#date", XMLGregorianCalendar.class);
        if (!classToUri.containsKey(XMLGregorianCalendar.class))
            classToUri.put(XMLGregorianCalendar.class, "http://www.w3.org/2001/XMLSchema#date");
        uriToClass.put("http://www.w3.org/2001/XMLSchema#g", XMLGregorianCalendar.class);
        if (!classToUri.containsKey(XMLGregorianCalendar.class))
            classToUri.put(XMLGregorianCalendar.class, "http://www.w3.org/2001/XMLSchema#g");
        // anySimpleType maps to Object, so resolving it gives a caller no narrower Java type to
        // convert a value to.
        uriToClass.put("http://www.w3.org/2001/XMLSchema#anySimpleType", Object.class);
        classToUri.put(Object.class, "http://www.w3.org/2001/XMLSchema#anySimpleType");
        // Duration here is javax.xml.datatype.Duration, per the import, not java.time.Duration.
        uriToClass.put("http://www.w3.org/2001/XMLSchema#duration", Duration.class);
        classToUri.put(Duration.class, "http://www.w3.org/2001/XMLSchema#duration");
        // rdfs:Class maps to Thing, which the model classes shown here, such as Operator and
        // Parameter, extend; lookup stays exact, so getUriForClass(Operator.class) returns
        // Operator's own URI, not this one.
        uriToClass.put("http://www.w3.org/2000/01/rdf-schema#Class", Thing.class);
        classToUri.put(Thing.class, "http://www.w3.org/2000/01/rdf-schema#Class");
        // From here on each model class is registered under a URI that, for the classes shown such
        // as OrJoin, Parameter and Operator, equals that class's RDFS_CLASS constant. A model
        // class left out of this block gets null from both lookups, so adding a class needs a put
        // in each map.
        uriToClass.put("http://citius.bellalia.es/hmb/wfontology.owl#RuleBase", RuleBase.class);
        classToUri.put(RuleBase.class, "http://citius.bellalia.es/hmb/wfontology.owl#RuleBase");
        // Keys mix the wfontology, serviceonto and systemontology namespaces, so two classes with
        // the same fragment in different namespaces would still be separate keys.
        uriToClass.put("http://citius.bellalia.es/hmb/serviceonto.owl#ServiceOperation", ServiceOperation.class);
        classToUri.put(ServiceOperation.class, "http://citius.bellalia.es/hmb/serviceonto.owl#ServiceOperation");
        uriToClass.put("http://citius.bellalia.es/hmb/wfontology.owl#RuleReference", RuleReference.class);
        classToUri.put(RuleReference.class, "http://citius.bellalia.es/hmb/wfontology.owl#RuleReference");
        uriToClass.put("http://citius.bellalia.es/hmb/wfontology.owl#AndJoin", AndJoin.class);
        classToUri.put(AndJoin.class, "http://citius.bellalia.es/hmb/wfontology.owl#AndJoin");
        uriToClass.put("http://citius.bellalia.es/hmb/wfontology.owl#OrJoin", OrJoin.class);
        classToUri.put(OrJoin.class, "http://citius.bellalia.es/hmb/wfontology.owl#OrJoin");
        uriToClass.put("http://citius.bellalia.es/hmb/wfontology.owl#AutomaticChoice", AutomaticChoice.class);
        classToUri.put(AutomaticChoice.class, "http://citius.bellalia.es/hmb/wfontology.owl#AutomaticChoice");
        uriToClass.put("http://citius.bellalia.es/hmb/wfontology.owl#PropertySource", PropertySource.class);
        classToUri.put(PropertySource.class, "http://citius.bellalia.es/hmb/wfontology.owl#PropertySource");
        uriToClass.put("http://citius.bellalia.es/hmb/wfontology.owl#StringType", StringType.class);
        classToUri.put(StringType.class, "http://citius.bellalia.es/hmb/wfontology.owl#StringType");
        uriToClass.put("http://citius.bellalia.es/hmb/wfontology.owl#DoubleType", DoubleType.class);
        classToUri.put(DoubleType.class, "http://citius.bellalia.es/hmb/wfontology.owl#DoubleType");
        uriToClass.put("http://citius.bellalia.es/hmb/wfontology.owl#AutomaticTask", AutomaticTask.class);
        classToUri.put(AutomaticTask.class, "http://citius.bellalia.es/hmb/wfontology.owl#AutomaticTask");
        uriToClass.put("http://citius.bellalia.es/hmb/wfontology.owl#IntegerType", IntegerType.class);
        classToUri.put(IntegerType.class, "http://citius.bellalia.es/hmb/wfontology.owl#IntegerType");
        uriToClass.put("http://citius.bellalia.es/hmb/wfontology.owl#Workflow", Workflow.class);
        classToUri.put(Workflow.class, "http://citius.bellalia.es/hmb/wfontology.owl#Workflow");
        uriToClass.put("http://citius.bellalia.es/hmb/wfontology.owl#UserChoice", UserChoice.class);
        classToUri.put(UserChoice.class, "http://citius.bellalia.es/hmb/wfontology.owl#UserChoice");
        uriToClass.put("http://citius.bellalia.es/hmb/wfontology.owl#UserAction", UserAction.class);
        classToUri.put(UserAction.class, "http://citius.bellalia.es/hmb/wfontology.owl#UserAction");
        uriToClass.put("http://citius.bellalia.es/hmb/wfontology.owl#FileRuleBase", FileRuleBase.class);
        classToUri.put(FileRuleBase.class, "http://citius.bellalia.es/hmb/wfontology.owl#FileRuleBase");
        uriToClass.put("http://citius.bellalia.es/hmb/wfontology.owl#Property", Property.class);
        classToUri.put(Property.class, "http://citius.bellalia.es/hmb/wfontology.owl#Property");
        uriToClass.put("http://citius.bellalia.es/hmb/wfontology.owl#HumanTask", HumanTask.class);
        classToUri.put(HumanTask.class, "http://citius.bellalia.es/hmb/wfontology.owl#HumanTask");
        uriToClass.put("http://citius.bellalia.es/hmb/wfontology.owl#ActionParameterValue", ActionParameterValue.class);
        classToUri.put(ActionParameterValue.class, "http://citius.bellalia.es/hmb/wfontology.owl#ActionParameterValue");
        uriToClass.put("http://citius.bellalia.es/hmb/wfontology.owl#ListValueProperty", ListValueProperty.class);
        classToUri.put(ListValueProperty.class, "http://citius.bellalia.es/hmb/wfontology.owl#ListValueProperty");
        uriToClass.put("http://citius.bellalia.es/hmb/wfontology.owl#Action", Action.class);
        classToUri.put(Action.class, "http://citius.bellalia.es/hmb/wfontology.owl#Action");
        uriToClass.put("http://citius.bellalia.es/hmb/wfontology.owl#MultiValueProperty", MultiValueProperty.class);
        classToUri.put(MultiValueProperty.class, "http://citius.bellalia.es/hmb/wfontology.owl#MultiValueProperty");
        uriToClass.put("http://citius.bellalia.es/hmb/wfontology.owl#NativeDataObject", NativeDataObject.class);
        classToUri.put(NativeDataObject.class, "http://citius.bellalia.es/hmb/wfontology.owl#NativeDataObject");
        uriToClass.put("http://citius.bellalia.es/hmb/wfontology.owl#BooleanType", BooleanType.class);
        classToUri.put(BooleanType.class, "http://citius.bellalia.es/hmb/wfontology.owl#BooleanType");
        uriToClass.put("http://citius.bellalia.es/hmb/wfontology.owl#SingleRule", SingleRule.class);
        classToUri.put(SingleRule.class, "http://citius.bellalia.es/hmb/wfontology.owl#SingleRule");
        uriToClass.put("http://citius.bellalia.es/hmb/wfontology.owl#FloatType", FloatType.class);
        classToUri.put(FloatType.class, "http://citius.bellalia.es/hmb/wfontology.owl#FloatType");
        uriToClass.put("http://citius.bellalia.es/hmb/wfontology.owl#PropertyContext", PropertyContext.class);
        classToUri.put(PropertyContext.class, "http://citius.bellalia.es/hmb/wfontology.owl#PropertyContext");
        uriToClass.put("http://citius.bellalia.es/hmb/wfontology.owl#Split", Split.class);
        classToUri.put(Split.class, "http://citius.bellalia.es/hmb/wfontology.owl#Split");
        uriToClass.put("http://citius.bellalia.es/hmb/wfontology.owl#WorkflowRuleTrigger", WorkflowRuleTrigger.class);
        classToUri.put(WorkflowRuleTrigger.class, "http://citius.bellalia.es/hmb/wfontology.owl#WorkflowRuleTrigger");
        uriToClass.put("http://citius.bellalia.es/hmb/wfontology.owl#SingleValueProperty", SingleValueProperty.class);
        classToUri.put(SingleValueProperty.class, "http://citius.bellalia.es/hmb/wfontology.owl#SingleValueProperty");
        uriToClass.put("http://citius.bellalia.es/hmb/wfontology.owl#DateType", DateType.class);
        classToUri.put(DateType.class, "http://citius.bellalia.es/hmb/wfontology.owl#DateType");
        uriToClass.put("http://citius.bellalia.es/hmb/wfontology.owl#WorkflowTemplate", WorkflowTemplate.class);
        classToUri.put(WorkflowTemplate.class, "http://citius.bellalia.es/hmb/wfontology.owl#WorkflowTemplate");
        uriToClass.put("http://citius.bellalia.es/hmb/serviceonto.owl#ServiceGrounding", ServiceGrounding.class);
        classToUri.put(ServiceGrounding.class, "http://citius.bellalia.es/hmb/serviceonto.owl#ServiceGrounding");
        uriToClass.put("http://citius.bellalia.es/hmb/systemontology.owl#User", User.class);
        classToUri.put(User.class, "http://citius.bellalia.es/hmb/systemontology.owl#User");
        uriToClass.put("http://citius.bellalia.es/hmb/wfontology.owl#SequenceFlow", SequenceFlow.class);
        classToUri.put(SequenceFlow.class, "http://citius.bellalia.es/hmb/wfontology.owl#SequenceFlow");
        uriToClass.put("http://citius.bellalia.es/hmb/wfontology.owl#Task", Task.class);
        classToUri.put(Task.class, "http://citius.bellalia.es/hmb/wfontology.owl#Task");
        uriToClass.put("http://citius.bellalia.es/hmb/wfontology.owl#Resource", Resource.class);
        classToUri.put(Resource.class, "http://citius.bellalia.es/hmb/wfontology.owl#Resource");
        uriToClass.put("http://citius.bellalia.es/hmb/wfontology.owl#ConditionDate", ConditionDate.class);
        classToUri.put(ConditionDate.class, "http://citius.bellalia.es/hmb/wfontology.owl#ConditionDate");
        uriToClass.put("http://citius.bellalia.es/hmb/wfontology.owl#Knowledge", Knowledge.class);
        classToUri.put(Knowledge.class, "http://citius.bellalia.es/hmb/wfontology.owl#Knowledge");
        uriToClass.put("http://citius.bellalia.es/hmb/wfontology.owl#ChoicePathCondition", ChoicePathCondition.class);
        classToUri.put(ChoicePathCondition.class, "http://citius.bellalia.es/hmb/wfontology.owl#ChoicePathCondition");
        uriToClass.put("http://citius.bellalia.es/hmb/wfontology.owl#Parameter", Parameter.class);
        classToUri.put(Parameter.class, "http://citius.bellalia.es/hmb/wfontology.owl#Parameter");
        uriToClass.put("http://citius.bellalia.es/hmb/wfontology.owl#ActionDescriptor", ActionDescriptor.class);
        classToUri.put(ActionDescriptor.class, "http://citius.bellalia.es/hmb/wfontology.owl#ActionDescriptor");
        uriToClass.put("http://citius.bellalia.es/hmb/wfontology.owl#ActionGroup", ActionGroup.class);
        classToUri.put(ActionGroup.class, "http://citius.bellalia.es/hmb/wfontology.owl#ActionGroup");
        // The URI fragment keeps underscores while the Java class name drops them, so neither name
        // can be derived from the other; only this explicit pair links them, matching
        // OperatorResourceAdapter.RDFS_CLASS.
        uriToClass.put("http://citius.bellalia.es/hmb/wfontology.owl#Operator_Resource_Adapter", OperatorResourceAdapter.class);
        classToUri.put(OperatorResourceAdapter.class, "http://citius.bellalia.es/hmb/wfontology.owl#Operator_Resource_Adapter");
        uriToClass.put("http://citius.bellalia.es/hmb/wfontology.owl#WorkflowTrigger", WorkflowTrigger.class);
        classToUri.put(WorkflowTrigger.class, "http://citius.bellalia.es/hmb/wfontology.owl#WorkflowTrigger");
        uriToClass.put("http://citius.bellalia.es/hmb/wfontology.owl#Operator", Operator.class);
        classToUri.put(Operator.class, "http://citius.bellalia.es/hmb/wfontology.owl#Operator");
        uriToClass.put("http://citius.bellalia.es/hmb/wfontology.owl#ActionDescriptorParameter", ActionDescriptorParameter.class);
        classToUri.put(ActionDescriptorParameter.class, "http://citius.bellalia.es/hmb/wfontology.owl#ActionDescriptorParameter");
        uriToClass.put("http://citius.bellalia.es/hmb/wfontology.owl#ParameterValue", ParameterValue.class);
        classToUri.put(ParameterValue.class, "http://citius.bellalia.es/hmb/wfontology.owl#ParameterValue");
        uriToClass.put("http://citius.bellalia.es/hmb/wfontology.owl#Tag", Tag.class);
        classToUri.put(Tag.class, "http://citius.bellalia.es/hmb/wfontology.owl#Tag");
        uriToClass.put("http://citius.bellalia.es/hmb/serviceonto.owl#Service", Service.class);
        classToUri.put(Service.class, "http://citius.bellalia.es/hmb/serviceonto.owl#Service");
        uriToClass.put("http://citius.bellalia.es/hmb/wfontology.owl#Sort", Sort.class);
        classToUri.put(Sort.class, "http://citius.bellalia.es/hmb/wfontology.owl#Sort");
        uriToClass.put("http://citius.bellalia.es/hmb/wfontology.owl#Metadata", Metadata.class);
        // Metadata is the last pair; both maps are complete once this block ends, and their sizes
        // differ because the binary, unsigned and calendar URIs share classes.
        classToUri.put(Metadata.class, "http://citius.bellalia.es/hmb/wfontology.owl#Metadata");
    }

    /**
     * Exact HashMap lookup: returns null for an unknown URI, for a URI differing only in case or
     * by one trailing character, and for a null argument, since HashMap accepts a null key and
     * none was stored. The raw Class return type gives callers no compile-time type for the class.
     */
    public static Class getClassForUri(String uri) {
        return uriToClass.get(uri);
    }

    /**
     * Returns null for primitives and for classes not listed, including subclasses of listed
     * classes. For a class shared by several URIs it returns the signed or general type's URI
     * (hexBinary for Byte[]).
     */
    public static String getUriForClass(Class clazz) {
        // A null argument also returns null, because HashMap looks up a null key without throwing
        // and none was stored.
        return classToUri.get(clazz);
    }
}
