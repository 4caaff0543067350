{"code":0,"checkcode":"123456"}
