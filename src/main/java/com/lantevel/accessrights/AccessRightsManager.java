/*
 * Loads a UML model and builds two in-memory lists from its stereotypes: users, each with the
 * operation names reachable through their roles, and transactions, each with the names of
 * operations it must not be combined with. The constructor fills and prints both lists.
 * checkRightsViolation then pairs each transaction's not-allowed names with every user's
 * transaction names and reports each user who holds both. The lists are filled only in the
 * constructor, so a check reflects the model as it was loaded.
 */
package com.lantevel.accessrights;

import com.lantevel.uml.SAFESUML;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;
import org.eclipse.uml2.uml.Operation;
import org.eclipse.uml2.uml.Property;
import org.eclipse.uml2.uml.Stereotype;
import org.eclipse.uml2.uml.util.UMLUtil;

public class AccessRightsManager {
	
	SAFESUML uml;
	/**
	 * One entry per "Transaction"-stereotyped operation found while walking each class, so an
	 * operation reached from several classes can appear more than once.
	 */
	List<Transaction> transactionList = new ArrayList<Transaction>();
	/**
	 * One entry per class with a "User" stereotype; its transactions are the operation names
	 * gathered from all its roles, with duplicates kept.
	 */
	List<UserRoleAndRights> userList = new ArrayList<UserRoleAndRights>();
	
	public AccessRightsManager(String model){
		uml = new SAFESUML();
		uml.initialize();
		uml.loadModel(model);

    	List<org.eclipse.uml2.uml.Class> classList = uml.getClasses();
    	for (org.eclipse.uml2.uml.Class umlClass : classList) {
    		List<Stereotype> stereotypeList = umlClass.getAppliedStereotypes();
			for (Stereotype stereotype : stereotypeList) {
				if(stereotype.getName().equals("User")){
					UserRoleAndRights user = new UserRoleAndRights();
					user.setUserName(umlClass.getName());
					List<String> userTransactions = new ArrayList<String>();
					// The "roles" value holds stereotype applications rather than classes, so each
					// is mapped back to its base class before its own stereotypes are read.
					List<DynamicEObjectImpl> userRoles = (List<DynamicEObjectImpl>) umlClass.getValue(stereotype, "roles");
					for (DynamicEObjectImpl dynamicEObjectImpl : userRoles) {
						org.eclipse.uml2.uml.Class role = (org.eclipse.uml2.uml.Class) UMLUtil.getBaseElement(dynamicEObjectImpl); 
						List<Stereotype> roleStereotypes = role.getAppliedStereotypes();
						for (Stereotype roleStereotype : roleStereotypes) {
							if(roleStereotype.getName().equals("Role")){
								List<DynamicEObjectImpl> roleTransactions = (List<DynamicEObjectImpl>) role.getValue(roleStereotype, "transactions");
								for (DynamicEObjectImpl roleTransaction : roleTransactions) {
									Operation transaction = (Operation) UMLUtil.getBaseElement(roleTransaction); 
									userTransactions.add(transaction.getName());
								}
								// Only the first "Role" stereotype on a role is read.
								break; // break for loop
							}
						}
					}
					user.setTransactions(userTransactions);
					userList.add(user);
					// A class with several "User" stereotypes yields a single user entry.
					break; // break for loop.
				}
			}
    		// getAllOperations includes inherited operations, which is why the same transaction
    		// can be added once per class that inherits it.
    		List<Operation> operationlist = umlClass.getAllOperations();
    		for (Operation operation : operationlist) {
    			List<Stereotype> operationStereotypes = operation.getAppliedStereotypes();
    			for (Stereotype operationStereotype : operationStereotypes) {
					if(operationStereotype.getName().equals("Transaction")){
						Transaction t = new Transaction();
						t.setName(operation.getName());
						List<String> notAllowedTransactions = new ArrayList<String>();
						// The not-allowed list stays empty when the stereotype has no
						// "notAllowedTransactions" attribute.
						List<Property> propertyList = operationStereotype.getAllAttributes();
						for (Property property : propertyList) {
							if(property.getName().equals("notAllowedTransactions")){
								List<Object> notAllowedList = (List<Object>) operation.getValue(operationStereotype, property.getName());
								for (Object object : notAllowedList) {
									notAllowedTransactions.add(((Operation) UMLUtil.getBaseElement((DynamicEObjectImpl) object)).getName());
								}
							}
						}
						t.setNotAllowedList(notAllowedTransactions);
						transactionList.add(t);
					}
				}
    		}
		}
    	
    	System.out.println("****Users****");
    	for (UserRoleAndRights user : userList) {
    		System.out.println("** " + user.getUserName() + " **");
			for (String transaction : user.getTransactions()) {
				System.out.println("transaction: " + transaction);
			}
		}
    	
    	System.out.println("****Transactions****");
    	for (Transaction transaction : transactionList) {
    		System.out.println("** " + transaction.getName() + " **");
			for (String name : transaction.getNotAllowedList()) {
				System.out.println("not allowed: " + name);
			}
		}
	}
	
	/**
	 * Returns true when no violation is found and false otherwise. The loops continue after a hit,
	 * so every violation is printed. Example: transaction "Approve" with not-allowed "Pay" and a
	 * user holding ["Approve", "Pay"] prints one line and gives false.
	 */
	public Boolean checkRightsViolation(){
		Boolean result = true;
		for (Transaction transaction : transactionList) {
			for (String notAllowed : transaction.getNotAllowedList()) {
				for (UserRoleAndRights user : userList) {
					if(checkTransactionViolationForUsers(transaction.getName(), notAllowed, user)){
						result = false;
						System.out.println("User "+ user.getUserName() + " violates " + transaction.getName() + " not allowed " + notAllowed);
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * True only when the user's list contains both names. If the two names are equal, a single
	 * match sets both flags.
	 */
	private Boolean checkTransactionViolationForUsers(String transaction, String notAllowed, UserRoleAndRights user){
		Boolean transactionExist = false;
		Boolean notAllowedExist = false;
		for (String tName : user.getTransactions()) {
			if(tName.equals(transaction)){
				transactionExist = true;
			}
			if(tName.equals(notAllowed)){
				notAllowedExist = true;
			}
		}
		if(transactionExist && notAllowedExist){
			return true;
		}
		else{
			return false;
		}
	}
}
